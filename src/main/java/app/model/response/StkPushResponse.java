/*
 * Reply of payBuyGoods. Gson maps capitalized keys such as MerchantRequestID onto the lower-case
 * fields, and only the customer message has a getter.
 */
package app.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class StkPushResponse {

    @Expose
    @SerializedName("id")
    private String Id;

    @Expose
    @SerializedName("MerchantRequestID")
    private String merchantReqId;

    @Expose
    @SerializedName("CheckoutRequestID")
    private String checkoutReqId;

    @Expose
    @SerializedName("ResponseCode")
    private String resCode;

    @Expose
    @SerializedName("ResponseDescription")
    private String resDesc;

    @Expose
    @SerializedName("CustomerMessage")
    private String customerMessage;

    public String getCustomerMessage() {
        return customerMessage;
    }
}

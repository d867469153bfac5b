/*
 * Gson model of a promotion's discount, carrying a fixed amount and a percentage. Only those two
 * have getters, and each is 0.0 when its key is missing; id, promotion id and creation time are
 * mapped but have no getters.
 */
package app.model.promotion;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PromotionDiscount {

    @Expose
    @SerializedName("id")
    private String id;

    @Expose
    @SerializedName("promotion_id")
    private String promotionId;

    @Expose
    @SerializedName("instant_discount_amount")
    private double instantDiscountAmount;

    @Expose
    @SerializedName("variable_discount_percentage")
    private double variableDiscountPercentage;

    @Expose
    @SerializedName("created_at")
    private String created_at;

    public double getInstantDiscountAmount() {
        return instantDiscountAmount;
    }

    public double getVariableDiscountPercentage() {
        return variableDiscountPercentage;
    }
}

/*
 * Gson model of one promotion: its code, description, discount and the products it covers. Through
 * PromotionProductAttribute, the products list pairs each product with a quantity and a main flag,
 * while the discount amounts sit in PromotionDiscount.
 */
package app.model.promotion;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Promotion {

    @Expose
    @SerializedName("id")
    private String id;

    @Expose
    @SerializedName("promo_code")
    private String promoCode;

    @Expose
    @SerializedName("description")
    private String description;

    @Expose
    @SerializedName("promotion_products_attributes")
    private List<PromotionProductAttribute> promotionProductAttributes;

    /**
     * Stays 0 when the reply omits the key; setDiscountAccrued overwrites it on the client.
     */
    @Expose
    @SerializedName("discount_accrued")
    private int discountAccrued = 0;

    @Expose
    @SerializedName("promotion_discount")
    private PromotionDiscount promotionDiscount;

    private String similarPromotions;

    private boolean nonActive;

    public String getDescription() {
        return description;
    }

    public void setDiscountAccrued(int discountAccrued) {
        this.discountAccrued = discountAccrued;
    }

    public String getId() {
        return id;
    }

    public String getCode() {
        return promoCode;
    }

    public PromotionDiscount getPromotionDiscount() {
        return promotionDiscount;
    }

    /**
     * Null when "promotion_products_attributes" is missing.
     */
    public List<PromotionProductAttribute> getProducts() {
        return promotionProductAttributes;
    }
}

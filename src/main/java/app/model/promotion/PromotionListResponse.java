/*
 * Gson target for a reply whose "data" array holds promotions.
 */
package app.model.promotion;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PromotionListResponse {
    @Expose
    @SerializedName("data")
    private List<Promotion> promotionList;

    /**
     * Null when the reply has no "data" key.
     */
    public List<Promotion> getPromotionList() {
        return promotionList;
    }
}

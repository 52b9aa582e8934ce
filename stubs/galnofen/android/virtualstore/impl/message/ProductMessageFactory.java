// Stand-in for the Galnofen SDK core's virtual store: builds the message that grants a product.
package galnofen.android.virtualstore.impl.message;

import org.json.JSONException;
import org.json.JSONObject;

public class ProductMessageFactory {
	public static JSONObject createProductMessageJson(String productId, int quantity, String transactionId,
			String source) {
		try {
			JSONObject json = new JSONObject().put("type", "product").put("productId", productId)
					.put("quantity", quantity).put("source", source);
			return transactionId == null ? json : json.put("transactionId", transactionId);
		} catch (JSONException e) {
			throw new IllegalArgumentException(e);
		}
	}
}

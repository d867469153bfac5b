/*
 * Stores a credit-requesting sales order with one product line in the CART store through
 * SecurePrefs, reads it back as a SalesOrder and checks each field, then reads the raw
 * SharedPreferences string under the same key. The TestBackend rule clears the app's static state
 * around the test.
 */
package app.storage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import app.TestBackend;
import app.config.ConfigKey;
import app.order.model.ProductLine;
import app.order.model.SalesOrder;

import com.garderio.app.App;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SecurePrefsTest {
    @Rule
    public TestBackend backend = new TestBackend();

    @Test
    public void storedCartComesBackWholeAndIsNotPlainText() {
        // Fails early if Robolectric built some other Application class, so a later failure points
        // at storage rather than at test setup.
        assertTrue(RuntimeEnvironment.getApplication() instanceof App);
        SalesOrder cart = new SalesOrder("customer-7");
        cart.setWantsCredit(true);
        ProductLine line = new ProductLine();
        line.setName("Maize flour 2kg");
        line.setQuantity(3);
        line.setPrice(120.5);
        cart.getLines().add(line);

        // The write and the read below use the same store and the same CART config name as key,
        // which is what makes the round trip meet.
        SecurePrefs.putValues(StoreName.CART, new PrefsEntry(ConfigKey.CART.getConfName(), cart));

        SalesOrder stored = SecurePrefs.getObject(StoreName.CART, ConfigKey.CART.getConfName(), SalesOrder.class);
        assertEquals("customer-7", stored.getCustomerId());
        assertTrue(stored.isWantsCredit());
        assertEquals(1, stored.getLines().size());
        ProductLine storedLine = stored.getLines().get(0);
        // The line was filled through setName and setPrice but is read through getProductName and
        // getUnitPrice, so each pair must reach the same stored value.
        assertEquals("Maize flour 2kg", storedLine.getProductName());
        assertEquals(3, storedLine.getQuantity());
        assertEquals(120.5, storedLine.getUnitPrice(), 0.001);

        // Reads the file named by StoreName.CART.getValue() directly; the default "" turns a
        // missing key into a failed isEmpty check instead of a null.
        String raw = RuntimeEnvironment.getApplication()
                .getSharedPreferences(StoreName.CART.getValue(), Context.MODE_PRIVATE)
                .getString(ConfigKey.CART.getConfName(), "");
        assertFalse(raw.isEmpty());
        // Neither the product name nor the customer id may appear in the stored text.
        assertFalse(raw.contains("Maize") || raw.contains("customer-7"));
    }
}

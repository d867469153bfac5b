package app.facade;

import static org.junit.Assert.assertNotNull;

import android.content.Context;

import app.TestBackend;
import app.customer.model.LoginResponse;
import app.model.LoginRequest;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DataLayerJobsTest {
    @Rule
    public TestBackend backend = new TestBackend();

    private final Context context = RuntimeEnvironment.getApplication();

    private LoginResponse signIn(String phone, String pin) throws Exception {
        return AppFacade.getInstance(context).signIn(new LoginRequest(phone, pin, true));
    }

    @Test
    public void supportContactsLoad() throws Exception {
        signIn("0733444555", "5678");
        assertNotNull(DataFacade.getInstance(context).getAddresses().getCustCare());
    }
}

package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.app.Application;

import com.renvozo.cloudphotos.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class Md5HasherTest {
    @Test
    public void hashIsBase36OfTheDigestAndDiffersPerUrl() {
        Md5Hasher hasher = new Md5Hasher();
        // md5("a") = 0cc175b9c0f1b6a831c399e269772661, as a positive number in base 36
        assertEquals(new java.math.BigInteger("0cc175b9c0f1b6a831c399e269772661", 16).toString(36), hasher.hash("a"));
        assertNotEquals(hasher.hash("a"), hasher.hash("b"));
        assertEquals("cloudphotos://", RuntimeEnvironment.getApplication().getString(R.string.scheme));
    }
}

package mm.vending;

import com.zentezo.vending.util.AppConfig2;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * A test's own setting: the platform certificate that AppConfig2 gives the copyright check is the
 * vending stand-in's, whose declarations the check then verifies as it does the real platform's.
 */
@Implements(AppConfig2.class)
public class PlatformCertificate {

	public static String certificate;

	@Implementation
	protected static String getCertificate() {
		return certificate;
	}
}

package stubs;

import com.ixvalio.android.app.mcApplication;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowApplication;

/**
 * Stand-in for the phone's CPU: answers mcApplication's /proc/cpuinfo read as an ARMv7 phone's
 * cpuinfo does ("Processor : ARMv7 Processor rev 2 (v7l)", "BogoMIPS : 798.92"), so the app's
 * own CPU check passes as on its target phones.
 */
@Implements(mcApplication.class)
public class ShadowMcApplication extends ShadowApplication {

	@Implementation
	protected static String[] readCpuInfo() {
		return new String[] { "ARMv7 Processor rev 2 (v7l) ", "798.92" };
	}
}

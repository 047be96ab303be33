/*
 * Tests AppChecker.checkApp against the ActivationServer. An installed version below the
 * catalogue's gives that catalogue entry. The same version gives null. A request the server fails
 * on throws ActivationException with the server's code.
 */
package com.evlanix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.ActivationServer;

@RunWith(RobolectricTestRunner.class)
public class AppCheckerTest {

	/**
	 * The server starts once for the whole class, and all three tests share it.
	 */
	@BeforeClass
	public static void startServer() throws Exception {
		ActivationServer.start();
	}

	@Test
	public void newerVersionInCatalogueGivesItsAppInfo() throws Exception {
		// Version 1 is installed and the catalogue holds version 2, so the newer entry comes back
		// with all its fields.
		AppInfo info = AppChecker.checkApp(RuntimeEnvironment.getApplication(), 1, "com.ixvalio.android");
		assertNotNull(info);
		assertEquals(147545, info.appId);
		assertEquals(2, info.versionCode);
		assertEquals("Camera", info.appName);
		assertEquals("com.ixvalio.android", info.packageName);
		assertEquals(1234567L, info.fileSize);
	}

	@Test
	public void sameVersionGivesNoUpdate() throws Exception {
		// With version 2 installed and the catalogue also at 2, there is nothing to update.
		assertNull(AppChecker.checkApp(RuntimeEnvironment.getApplication(), 2, "com.ixvalio.android"));
	}

	@Test
	public void serverErrorGivesCode500() {
		try {
			// An empty package name makes the server answer 500. fail() runs only if checkApp
			// returns instead of throwing.
			AppChecker.checkApp(RuntimeEnvironment.getApplication(), 1, "");
			fail();
		} catch (ActivationException e) {
			assertEquals(500, e.getErrorCode());
		}
	}
}

package com.beltavia.maplocation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.beltavia.maplocation.ui.activity.LoginWatchActivity;
import com.brireto.khzs.maplocation.R;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;

/** The README's start command: the launcher screen against the platform stand-in with the sample data. */
public class StartAppTest extends JobTest {

	@Override
	protected String data() {
		try {
			return new String(Files.readAllBytes(new File("stubs/platform/sample-data.txt").toPath()), StandardCharsets.UTF_8);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	@Test
	public void launcherShowsNameAndPasswordAndLogin() {
		LoginWatchActivity login = openLogin();
		EditText name = (EditText) login.findViewById(R.id.et_name);
		EditText password = (EditText) login.findViewById(R.id.et_password);
		Button start = (Button) login.findViewById(R.id.bt_start);
		System.out.println("Platform stand-in on 127.0.0.1:" + server.getPort());
		System.out.println("Launcher " + login.getClass().getSimpleName() + ": name [" + name.getText() + "] (hint "
				+ name.getHint() + "), password [" + password.getText() + "] (hint " + password.getHint()
				+ "), button " + start.getText());
		assertEquals(View.VISIBLE, name.getVisibility());
		assertEquals(View.VISIBLE, password.getVisibility());
		assertTrue(start.isShown());
	}
}

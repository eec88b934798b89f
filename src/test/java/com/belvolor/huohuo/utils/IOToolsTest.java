package com.belvolor.huohuo.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.belvolor.huohuo.ui.UserInfo;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * FDApplication.getUserInfo relies on readObject answering null while no user.conf exists.
 */
@RunWith(RobolectricTestRunner.class)
public class IOToolsTest {

	@Test
	public void missingFileReadsNullThenReadsBackWhatWasWritten() {
		String path = RuntimeEnvironment.getApplication().getDir("cache", Context.MODE_PRIVATE) + File.separator + "user.conf";
		assertNull(IOTools.readObject(path));

		UserInfo user = new UserInfo(7);
		user.rname = "张三";
		IOTools.writeObject(path, user);

		UserInfo back = (UserInfo) IOTools.readObject(path);
		assertEquals(7, back.id);
		assertEquals("张三", back.rname);
	}
}

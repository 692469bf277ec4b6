package com.r.mi.mgktools;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PopTest {

	@Test
	public void popScreenShowsItsEntries() {
		Pop pop = Robolectric.setupActivity(Pop.class);
		assertEquals(3, pop.getPreferenceScreen().getPreferenceCount());
		assertEquals("MiPop", pop.findPreference("mipop").getTitle().toString());
		assertEquals("ZTE pop", pop.findPreference("zte_pop").getTitle().toString());
		assertEquals("MIUI pop", pop.findPreference("miui_pop").getTitle().toString());
	}
}

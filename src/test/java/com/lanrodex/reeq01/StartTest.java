package com.lanrodex.reeq01;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class StartTest extends EqTestBase {
    @Test
    public void opensWithPresetsAndSliders() {
        start();
        assertEquals(31, EQ.presetList.getAdapter().getCount());
        assertEquals("ROCK", EQ.presetList.getAdapter().getItem(6));
        assertEquals(true, EQ.autoCheck.isChecked());
        for (int i = 0; i < 11; i++) assertEquals(15, slider(i).getProgress());
        drag(slider(0), 20);
        assertEquals(20, slider(0).getProgress());
        System.out.println(text(R.id.lvl1) + " " + text(R.id.currMode));
    }
}

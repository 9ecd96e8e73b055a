package com.fentalix.convertidordenumerosaletras;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startsAndConvertsWhileTyping() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        EditText numero = activity.findViewById(R.id.edtNumero);
        numero.setText("21");
        assertEquals("Veintiuno", ((EditText) activity.findViewById(R.id.edtLetras)).getText().toString());
    }
}

/*
 * Drives MainActivity under Robolectric and checks what it does through its views. It covers live
 * and manual conversion of numbers into Spanish words, case and hundredths-name choices, clearing,
 * copying and sharing, the navigation drawer, exit handling, ad pacing, and hiding controls while
 * the keyboard takes the screen. Each test starts from an activity built by the @Before method.
 * Helpers type into the number field, read the words field, click views, pick items from the
 * latest alert dialog and read the "perfil" preferences that hold the last day and the action
 * counter. Tests needing a preset counter call start again, which rebuilds the activity after
 * writing those values.
 */
package com.fentalix.convertidordenumerosaletras;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Formatted with the default locale as year-month-day, the form the activity is expected to
     * store under "lsdat" when exiting.
     */
    private static final String TODAY = new SimpleDateFormat("yyyy-MM-dd").format(new Date());

    private MainActivity activity;
    private EditText numero;

    @Before
    public void start() {
        // Passing null leaves the preferences unwritten, so the activity starts from whatever
        // state they already hold.
        start(null, 0);
    }

    /**
     * commit() writes synchronously, so the stored day and counter are in place before setup()
     * runs the activity through create, start and resume and it reads them.
     */
    private void start(String lastDay, int actions) {
        SharedPreferences perfil = RuntimeEnvironment.getApplication().getSharedPreferences("perfil", 0);
        if (lastDay != null) {
            perfil.edit().putString("lsdat", lastDay).putInt("accion", actions).commit();
        }
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        numero = activity.findViewById(R.id.edtNumero);
    }

    /**
     * Inserts one character at a time at the end, with the cursor placed there, so each keystroke
     * passes through the field's own filters and watchers as separate edits, like a keyboard
     * would.
     */
    private void type(String keys) {
        for (char key : keys.toCharArray()) {
            numero.setSelection(numero.length());
            numero.getText().insert(numero.length(), String.valueOf(key));
        }
    }

    private String words() {
        return ((EditText) activity.findViewById(R.id.edtLetras)).getText().toString();
    }

    private String convert(String number) {
        numero.setText(number);
        return words();
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
    }

    private void choose(int button, int item) {
        click(button);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
    }

    private void assertDialog(String message) {
        assertEquals(message, shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    private String buttonText(int id) {
        return ((Button) activity.findViewById(id)).getText().toString();
    }

    /**
     * Sharing goes through a chooser, so this checks the chooser action and unwraps the send
     * intent carried in EXTRA_INTENT.
     */
    private Intent sent() {
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
    }

    private int actions() {
        return activity.getSharedPreferences("perfil", 0).getInt("accion", -1);
    }

    @Test
    public void startsAndConvertsWhileTyping() {
        type("21");
        assertEquals("Veintiuno", words());
        // After these 19 digits the field is at its cap, so the extra "4" must leave the text
        // unchanged.
        type("1234567890123456789");
        String full = numero.getText().toString();
        type("4");
        assertEquals(full, numero.getText().toString());
        // With one slot left free, a three-digit insert that would overflow is refused whole
        // rather than cut down, and the cursor stays at 20.
        numero.setText(full.substring(1));
        numero.setSelection(20);
        numero.getText().insert(20, "345");
        assertEquals(full.substring(1), numero.getText().toString());
        assertEquals(20, numero.getSelectionStart());
        numero.setText("");
        // The fraction here has twelve digits; a thirteenth is refused.
        type("1.123456789012");
        type("3");
        assertEquals("1.123456789012", numero.getText().toString());
    }

    @Test
    public void convertsByButtonInManualMode() {
        View convertir = activity.findViewById(R.id.btnConvertir);
        // Automatic mode is the default, so the convert button starts hidden; radio2 switches to
        // manual and radio1 back.
        assertEquals(View.GONE, convertir.getVisibility());
        click(R.id.radio2);
        assertEquals(View.VISIBLE, convertir.getVisibility());
        click(R.id.btnConvertir);
        assertDialog("Digite un numero para convertirlo a letras");
        type("101");
        // In manual mode typing alone produces no words until the button is pressed.
        assertEquals("", words());
        click(R.id.btnConvertir);
        assertEquals("Ciento Uno", words());
        // Inserting 20 digits after "101" would make 23 characters; after converting, the field
        // still reads "101" with the cursor at 3.
        numero.getText().insert(3, "45678901234567890123");
        click(R.id.btnConvertir);
        assertEquals("101", numero.getText().toString());
        assertEquals(3, numero.getSelectionStart());
        click(R.id.radio1);
        assertEquals(View.GONE, convertir.getVisibility());
    }

    @Test
    public void changesCase() {
        type("21");
        // Dialog items map as 0 to title case with label "May/Min", 1 to upper case and 2 to lower
        // case, and the button label follows the choice.
        choose(R.id.btnMayuscula, 1);
        assertEquals("VEINTIUNO", words());
        assertEquals("Mayúscula", buttonText(R.id.btnMayuscula));
        choose(R.id.btnMayuscula, 2);
        assertEquals("veintiuno", words());
        assertEquals("Minúscula", buttonText(R.id.btnMayuscula));
        choose(R.id.btnMayuscula, 0);
        assertEquals("Veintiuno", words());
        assertEquals("May/Min", buttonText(R.id.btnMayuscula));
    }

    @Test
    public void countryNamesTheHundredths() {
        type("1.50");
        assertEquals("Uno\nCon\nCincuenta Centavos", words());
        // Item 1 labels the button "ES" and names the hundredths "Centésimos"; item 0 gives "EU"
        // and "Centavos".
        choose(R.id.btnConf, 1);
        assertEquals("ES", buttonText(R.id.btnConf));
        assertEquals("Uno\nCon\nCincuenta Centésimos", words());
        choose(R.id.btnConf, 0);
        assertEquals("EU", buttonText(R.id.btnConf));
        assertEquals("Uno\nCon\nCincuenta Centavos", words());
    }

    @Test
    public void clearsTheFields() {
        type("5");
        click(R.id.btnLimp);
        assertEquals("", numero.getText().toString());
        assertEquals("", words());
        type("5");
        click(R.id.btnBorrar);
        assertEquals("", numero.getText().toString());
    }

    @Test
    public void copiesTheWords() {
        click(R.id.btnCopiar);
        assertDialog("Digite un numero para convertirlo a letas");
        type("21");
        click(R.id.btnCopiar);
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("Veintiuno", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        // The toast text is the fixed prefix, a line break, then the copied words.
        assertEquals("Se ha copiado\nVeintiuno", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void sharesTheWords() {
        click(R.id.btnCompartir);
        assertDialog("Digite un numero para compartirlo");
        type("21");
        click(R.id.btnCompartir);
        Intent send = sent();
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // Only the start is checked: the shared text is the words followed by a line break and
        // further text.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith("Veintiuno\n"));
    }

    @Test
    public void drawerOpensAndItsItemsStartTheirPages() {
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        click(R.id.btnMenu);
        // Opening the drawer animates, so the loop idles the main looper and calls computeScroll
        // to advance the slide, for at most 100 rounds, until the drawer reports open.
        for (int i = 0; i < 100 && !drawer.isDrawerOpen(GravityCompat.START); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            drawer.computeScroll();
        }
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
        NavigationView nav = activity.findViewById(R.id.nav_view);
        // performIdentifierAction runs the menu's selection handler as a tap on that item would,
        // and each item's started activity is read in turn.
        nav.getMenu().performIdentifierAction(R.id.nav_mfunc, 0);
        assertEquals("https://play.google.com/store/apps/developer?id=Estudio+Ejemplo",
                shadowOf(activity).getNextStartedActivity().getDataString());
        nav.getMenu().performIdentifierAction(R.id.nav_calificar, 0);
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.fentalix.convertidordenumerosaletras",
                view.getDataString());
        nav.getMenu().performIdentifierAction(R.id.nav_compartir, 0);
        assertEquals(activity.getString(R.string.textcomp), sent().getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void exitsThroughTheAdAndIgnoresBack() {
        // A full back press, down then up, must leave the activity running.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertFalse(activity.isFinishing());
        // The exit button finishes the activity, stores today's date under "lsdat" and leaves the
        // counter at 0.
        click(R.id.btnVolver);
        assertTrue(activity.isFinishing());
        assertEquals(0, actions());
        assertEquals(TODAY, activity.getSharedPreferences("perfil", 0).getString("lsdat", ""));

        // With today's date already stored and a counter of 0, no interstitial is loaded at
        // startup, and exit still finishes.
        start(TODAY, 0);
        assertNull(activity.mInterstitialAd);
        click(R.id.btnVolver);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void pacesTheAds() {
        // Trace: stored count 7 becomes 8 at startup with no ad; one conversion makes it 9 and
        // loads an ad; the next conversion shows the ad, leaving no ad held, the counter at 1 and
        // the activity open.
        start(TODAY, 7);
        assertEquals(8, actions());
        assertNull(activity.mInterstitialAd);
        click(R.id.radio2);
        type("5");
        click(R.id.btnConvertir);
        assertNotNull(activity.mInterstitialAd);
        assertEquals(9, actions());
        click(R.id.btnConvertir);
        assertNull(activity.mInterstitialAd);
        assertEquals(1, actions());
        assertFalse(activity.isFinishing());

        // A stored day other than today loads an ad at startup and keeps the counter at 0.
        start("2000-01-01", 0);
        assertNotNull(activity.mInterstitialAd);
        assertEquals(0, actions());
    }

    @Test
    public void hidesTheControlsWhileTheKeyboardIsUp() {
        LinearLayout lymain = activity.findViewById(R.id.lymain);
        int full = lymain.getHeight();
        int[] hidden = {R.id.lybtnControl, R.id.lyauto, R.id.adView};
        // Halving the root layout's height and dispatching a global layout calls the listeners the
        // activity registered, as a real layout pass would when the keyboard opens.
        lymain.layout(0, 0, lymain.getWidth(), full / 2);
        lymain.getViewTreeObserver().dispatchOnGlobalLayout();
        for (int id : hidden) {
            assertEquals(View.GONE, activity.findViewById(id).getVisibility());
        }
        lymain.layout(0, 0, lymain.getWidth(), full);
        lymain.getViewTreeObserver().dispatchOnGlobalLayout();
        for (int id : hidden) {
            assertEquals(View.VISIBLE, activity.findViewById(id).getVisibility());
        }
    }

    @Test
    public void writesHundredsAndShortensUno() {
        // 100 alone is "Cien" but "Ciento" when followed by more; 1000 is "Mil" with no "Un",
        // while "Uno" and "Veintiuno" shorten to "Un" and "Veintiún" before Mil or Millón.
        assertEquals("Cien", convert("100"));
        assertEquals("Ciento Uno", convert("101"));
        assertEquals("Mil", convert("1000"));
        assertEquals("Veintiún Mil", convert("21000"));
        assertEquals("Un Millón", convert("1000000"));
        assertEquals("Dos Millones", convert("2000000"));
        // 21 digits reach trillions, with scales stepping by thousands of each: "Mil Billones"
        // sits between Billones and Trillones.
        assertEquals("Ciento Veintitrés Trillones Cuatrocientos Cincuenta Y Seis Mil Billones"
                + " Setecientos Ochenta Y Nueve Billones Doce Mil Millones Trescientos Cuarenta Y Cinco Millones"
                + " Seiscientos Setenta Y Ocho Mil Novecientos Uno", convert("123456789012345678901"));
    }

    @Test
    public void writesDecimals() {
        // A trailing point with no digits yields only the integer words; "0.1" yields "Cero" with
        // "Un Décimo".
        assertEquals("Siete", convert("7."));
        assertEquals("Cero\nCon\nUn Décimo", convert("0.1"));
        // The twelve fraction digits are read as the whole number 123456789012 and named in
        // billionths, the scale of the twelfth place.
        assertEquals("Uno\nCon\nCiento Veintitrés Mil Cuatrocientos Cincuenta Y Seis Millones"
                + " Setecientos Ochenta Y Nueve Mil Doce Billonésimos", convert("1.123456789012"));
    }
}

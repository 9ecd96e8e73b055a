/*
 * Converts a decimal number typed by the user into Spanish words and shows them in a second text
 * field, either live as each character is typed or on a button press, depending on the selected
 * radio button. Typed text goes from the text watcher through validaNumero, which allows at most
 * 21 integer and 12 decimal digits, and then to escribeLetras, which calls numeroEnLetras and
 * applies the chosen letter case. numeroEnLetras pads the input with formatoCeros, splits it into
 * three-digit groups, names each group through textoCDU and its helpers, and adds the scale words.
 * A per-day action counter kept in shared preferences decides when a full-screen interstitial ad
 * is loaded and shown, and the return button finishes the activity after that ad closes. Buttons
 * and the drawer offer case and regional options, sharing, copying and store links.
 */
package com.fentalix.convertidordenumerosaletras;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.material.navigation.NavigationView;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class MainActivity extends AppCompatActivity implements View.OnClickListener, NavigationView.OnNavigationItemSelectedListener {

    Button btnVolver;

    EditText edtNumero;
    EditText edtLetras;
    Button btnConvertir, btnLimp;
    LinearLayout lymain;
    LinearLayout lybtnControl;
    LinearLayout lyauto;
    Class goClass;
    ProgressBar pbar;
    String TAG = "MAIN";
    /**
     * Caret position captured just before each edit of edtNumero; validaNumero uses it to put the
     * caret back when an edit is rejected.
     */
    int cursorAntes;
    boolean adLoaded = false, isAdVideo = false;
    RadioButton radio1, radio2;
    AdView adView, adView1;
    LinearLayout lymanejo;
    /**
     * Formats the current day as year-month-day; the text is stored under "lsdat" and compared on
     * launch to detect the first launch of a new day.
     */
    SimpleDateFormat sdfIng = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Text of edtNumero just before the latest edit, restored by validaNumero when the edit makes
     * the number too long.
     */
    String numeroAntes;
    /**
     * opcads records which action asked for the interstitial: 0 from the return button, which
     * finishes the activity when the ad closes, and 1 from the convert button, which keeps it
     * open.
     */
    int ads, opcads;
    DrawerLayout drawer;

    Button btnConf, btnMenu, btnMayuscula, btnCompartir, btnCopiar;
    /**
     * lang picks the regional name for two decimal places ("eu" gives CENTAVOS, anything else
     * CENTÉSIMOS); tipo picks the letter case applied by aplicaAZ.
     */
    String lang = "eu", tipo = "Az";
    SharedPreferences settings;
    SharedPreferences.Editor editor;
    /**
     * Number of counted actions, persisted under "accion"; once it reaches 8 an interstitial is
     * loaded, and the counter goes back to 0 after the ad is dismissed.
     */
    int acciones;

    /**
     * Largest height lymain has reached so far; any later, smaller height is read as the soft
     * keyboard taking space.
     */
    int maxRootViewHeight = 0;
    int currentRootViewHeight = 0;
    /**
     * Loaded interstitial ready to show, or null when none is loaded or after one was dismissed or
     * failed to show.
     */
    InterstitialAd mInterstitialAd;

    /**
     * Wires views and listeners, starts the banner load and runs the daily ad check. A stored date
     * that differs from today forces the counter to 10, so an interstitial is loaded on the first
     * launch of each day; on other launches a counter below 8 is only incremented.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        settings = getSharedPreferences("perfil", MODE_PRIVATE);

        settings.getInt("ads", 1);
        ads = 1;
        Toolbar toolbar = findViewById(R.id.toolbar);
        drawer = findViewById(R.id.drawer_layout);
        NavigationView navigationView = findViewById(R.id.nav_view);

        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();
        navigationView.setNavigationItemSelectedListener(this);

        lymain = findViewById(R.id.lymain);
        lybtnControl = findViewById(R.id.lybtnControl);
        lyauto = findViewById(R.id.lyauto);

        adView = findViewById(R.id.adView);
        adView1 = findViewById(R.id.adView1);
        
        // The top banner starts hidden; the first layout pass sees the full height and calls
        // hideCustomKeyboard, which makes it visible.
        adView.setVisibility(View.GONE);


        AdRequest adRequest = new AdRequest.Builder()
                .setRequestAgent("android_studio:ad_template").build();
        // Only adView1 gets an ad request here; adView only has its visibility toggled with the
        // keyboard state.
        adView1.loadAd(adRequest);
        // A root layout shorter than its largest height means the soft keyboard is open
        lymain.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            // Runs on every layout pass. Example: a full height of 1800 px sets the maximum; when
            // the keyboard shrinks the layout to 1000 px the controls and banner are hidden, and
            // they come back once the height returns to 1800.
            @Override public void onGlobalLayout() {
                currentRootViewHeight = lymain.getHeight();
                if (currentRootViewHeight > maxRootViewHeight) {
                    maxRootViewHeight = currentRootViewHeight;
                }
                if (currentRootViewHeight < maxRootViewHeight) {
                    showCustomKeyboard();
                } else {
                    hideCustomKeyboard();
                }
            }
        });

        // Persisted counter, 0 on first run; the date check below may override it.
        acciones = settings.getInt("accion", 0);
        editor = settings.edit();

        String today = getFecActIng();
        String last = settings.getString("lsdat", "");
        // An empty stored date on the very first run also differs from today, so that run loads an
        // ad as well.
        if (!last.equals(today)) {
            acciones = 10;
        }

        // A launch either loads an ad or is counted, never both; the counter only drops back to 0
        // in OnAdsClose.
        if (acciones >= 8) {
            loadInterstitial();
        } else {
            sumaAccion();
        }

        lymanejo = findViewById(R.id.lymanejo);
        btnConf = findViewById(R.id.btnConf);
        btnMenu = findViewById(R.id.btnMenu);
        btnVolver = findViewById(R.id.btnVolver);
        btnConvertir = findViewById(R.id.btnConvertir);
        btnMayuscula = findViewById(R.id.btnMayuscula);
        btnCompartir = findViewById(R.id.btnCompartir);
        btnCopiar = findViewById(R.id.btnCopiar);
        btnLimp = findViewById(R.id.btnLimp);

        btnMayuscula.setText("May/Min");
        btnMayuscula.setOnClickListener(MainActivity.this);
        btnVolver.setOnClickListener(MainActivity.this);

        btnMenu.setOnClickListener(MainActivity.this);
        btnConvertir.setOnClickListener(MainActivity.this);
        btnCompartir.setOnClickListener(MainActivity.this);
        btnCopiar.setOnClickListener(MainActivity.this);
        btnConf.setOnClickListener(MainActivity.this);
        btnLimp.setOnClickListener(MainActivity.this);
        edtNumero = findViewById(R.id.edtNumero);
        edtLetras = findViewById(R.id.edtLetras);
        RadioGroup rgr = findViewById(R.id.radio_group);
        radio1 = findViewById(R.id.radio1);
        radio2 = findViewById(R.id.radio2);
        // radio1 selects live conversion, so the convert button is hidden while it is checked; the
        // listener below keeps the button in step when the choice changes.
        if (radio1.isChecked()) {
            btnConvertir.setVisibility(View.GONE);
        }
        rgr.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                if (radio1.isChecked()) {
                    btnConvertir.setVisibility(View.GONE);
                } else {
                    btnConvertir.setVisibility(View.VISIBLE);
                }
            }
        });
        // Installed after radio1 has been looked up, because afterTextChanged reads it.
        edtNumero.addTextChangedListener(miTextWatcherNumeros);
        // Keeps the soft keyboard closed when the activity opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

    }

    /**
     * Counts one action and writes it at once with commit, so the count survives if the activity
     * closes right after; the trace message only goes to the log.
     */
    private void sumaAccion() {
        acciones = acciones + 1;
        editor.putInt("accion", acciones);
        editor.commit();
        showtra("SUMA AC: " + acciones);
    }

    /**
     * Runs when the interstitial is dismissed. The counter is reset only if it had reached 8, and
     * today is always stored as the last ad date so later launches today skip the forced load.
     * With opcads 0 the ad was opened from the return button, so the activity finishes now that
     * the ad is gone.
     */
    public void OnAdsClose() {
        if (acciones >= 8) {
            acciones = 0;
            editor.putInt("accion", acciones);
        }
        editor.putString("lsdat", getFecActIng());
        editor.commit();
        showtra("LAST acc " + acciones);
        if (opcads == 0) {
            finish();
        }
    }

    /**
     * Today's date in the yyyy-MM-dd pattern, taken from the device's default time zone, in the
     * form stored under "lsdat".
     */
    String getFecActIng() {
        Calendar c1 = Calendar.getInstance();
        return sdfIng.format(c1.getTime());
    }

    /**
     * Rejects an edit that makes the integer part longer than 21 digits or the decimal part longer
     * than 12, the widths of the pattern numeroEnLetras pads to, by restoring the text and caret
     * saved in beforeTextChanged. Examples: "12.5" counts 2 integer and 1 decimal digits, "12."
     * counts 2 and 0, and "123" with no dot counts 3 and 0.
     */
    public void validaNumero() {
        String txtmonto = edtNumero.getText().toString();
        Integer sepDecimal = txtmonto.indexOf(".");
        Integer sepDecimalDer = 0;
        if (sepDecimal.equals(-1)) {
            sepDecimal = txtmonto.length();
        } else {
            // A trailing dot has no decimal digits yet, so the right side counts as 0.
            if (sepDecimal.equals(txtmonto.length() - 1)) {
                sepDecimalDer = 0;
                sepDecimal = txtmonto.length() - 1;
            } else {
                sepDecimalDer = txtmonto.length() - 1 - sepDecimal;
            }
        }
        if (sepDecimal > 21 || sepDecimalDer > 12) {
            // The caret is copied to a local first because setText fires the watcher again, and
            // that nested beforeTextChanged overwrites cursorAntes with the rejected text's caret.
            // The restored text passes this check on the nested call, so the rollback does not
            // repeat.
            int cursor = cursorAntes;
            edtNumero.setText(numeroAntes);
            edtNumero.setSelection(cursor);
        }
    }

    /**
     * beforeTextChanged snapshots text and caret for a possible rollback. afterTextChanged
     * validates and rewrites the words only in live mode (radio1); in the other mode typing does
     * not convert until the convert button is pressed.
     */
    private final TextWatcher miTextWatcherNumeros = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            numeroAntes = edtNumero.getText().toString();
            cursorAntes = edtNumero.getSelectionStart();
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            if (radio1.isChecked()) {
                validaNumero();
                escribeLetras();
            }
        }
    };

    /**
     * Empty input and a lone dot clear the words field instead of being converted, since neither
     * has a digit to name; any other input is converted and recased with the current tipo.
     */
    public void escribeLetras() {
        String escribeletras = "";
        if (edtNumero.getText().toString().equals("") || edtNumero.getText().toString().equals(".")) {
        } else {
            escribeletras = numeroEnLetras(edtNumero.getText().toString());
            escribeletras = aplicaAZ(escribeletras, tipo);
        }
        edtLetras.setText(escribeletras);
    }

    /**
     * "Az" lowercases everything and then capitalises the first character after each space or line
     * break, "az" lowercases and "AZ" uppercases; any other tipo returns the text unchanged.
     * Example: "DOS MIL\nCON\nCINCO DÉCIMOS" with "Az" becomes "Dos Mil\nCon\nCinco Décimos".
     */
    public String aplicaAZ(String texto, String tipo) {
        String textofinal = texto;
        if (tipo.equals("Az")) {
            if (!texto.equals("")) {
                texto = texto.toLowerCase();
                StringBuilder builder = new StringBuilder();
                boolean nextTitleCase = true;
                for (char c : texto.toCharArray()) {
                    // Line breaks are checked separately because Character.isSpaceChar does not
                    // count '\n' as a space; without this check the word after "CON" would stay
                    // lowercase.
                    if (Character.isSpaceChar(c) || Character.toString(c).equals("\n")) {
                        nextTitleCase = true;
                    } else if (nextTitleCase) {
                        c = Character.toTitleCase(c);
                        nextTitleCase = false;
                    }
                    builder.append(c);
                }
                textofinal = builder.toString();
            }
        } else if (tipo.equals("az")) {
            textofinal = texto.toLowerCase();
        } else if (tipo.equals("AZ")) {
            textofinal = texto.toUpperCase();
        }
        return textofinal;
    }

    /**
     * Clears the number, and in live mode the watcher then empties the words as well. Its View
     * parameter fits the signature Android uses for onClick handlers declared in layouts.
     */
    public void borrarNumeros(View view) {
        edtNumero.setText("");
    }

    /**
     * Hides lybtnControl, lyauto and the top banner while the keyboard is judged open, which
     * leaves room for the fields.
     */
    public void showCustomKeyboard() {
        lybtnControl.setVisibility(View.GONE);
        lyauto.setVisibility(View.GONE);
        adView.setVisibility(View.GONE);
    }

    /**
     * Shows the same three views again once the layout is back at its full height.
     */
    public void hideCustomKeyboard() {
        lybtnControl.setVisibility(View.VISIBLE);
        lyauto.setVisibility(View.VISIBLE);
        adView.setVisibility(View.VISIBLE);
    }

    /**
     * The hardware back key is consumed and does nothing, while other keys get the default
     * handling, so leaving the screen goes through the return button and its ad.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Builds the Spanish words for a digit string. formatoCeros pads it to 21 integer and 12
     * decimal places, and the integer part is read right to left in three-digit groups, each named
     * by textoCDU and preceded by its scale word. Trace for "1234.5": group "234" gives
     * "DOSCIENTOS TREINTA Y CUATRO " and group "001" gives " UNO", which is shortened to " UN" and
     * written as plain "MIL". The decimal "5" gives "CINCO" plus "DÉCIMOS", so the result is "MIL
     * DOSCIENTOS TREINTA Y CUATRO\nCON\nCINCO DÉCIMOS".
     */
    public String numeroEnLetras(String vdato) {
        // Dot position and length come from the raw input, before padding, because the decimal
        // digits are counted from them later.
        Integer posicionPto = vdato.indexOf(".");
        Integer tamDato = vdato.length();
        String vformateado = formatoCeros(vdato, "000000000000000000000.000000000000");
        Integer posicionFormato = vformateado.indexOf(".");
        String textTmp = "";
        // Positions are counted back from the dot of the padded string, so the label that
        // formatoCeros puts in front of the digits is never read.
        String ccdato = vformateado.substring(posicionFormato - 3, posicionFormato);
        textTmp = textoCDU(ccdato);
        // A bare hundred comes back from textoCDU as "CIENTO " and is said "CIEN", so 100 gives
        // "CIEN".
        if (textTmp.equals("CIENTO ")) {
            textTmp = "CIEN";
        }
        // A single space means the group was 000 and becomes empty; otherwise one space separates
        // it from the words added in front of it later.
        textTmp = textTmp.equals(" ") ? "" : textTmp + " ";

        String millones = "";
        ccdato = vformateado.substring(posicionFormato - 6, posicionFormato - 3);
        millones = textoCDU(ccdato);
        if (millones.equals("CIENTO ")) {
            millones = "CIEN";
        }
        if (!millones.equals(" ")) {
            // Before a scale word, "UNO" is shortened. An ending of " UNO" (as in " UNO" or
            // "CIENTO UNO") drops the O to give "UN", while a joined ending such as "VEINTIUNO"
            // becomes "VEINTIÚN", as in 21000, which reads "VEINTIÚN MIL".
            if (millones.substring(millones.length() - 4, millones.length()).equals(" UNO")) {
                millones = millones.substring(0, millones.length() - 3) + "UN";
            } else if (millones.substring(millones.length() - 3, millones.length()).equals("UNO")) {
                millones = millones.substring(0, millones.length() - 3) + "ÚN";
            }
            // A lone one is not said before the thousand: 1000 reads "MIL", not "UN MIL".
            if (millones.equals(" UN")) {
                textTmp = "MIL " + textTmp;
            } else {
                textTmp = millones + " MIL " + textTmp;
            }
        }

        // Millions group. A lone one uses the singular "UN MILLÓN", so 1000000 gives "UN MILLÓN";
        // any other value uses "MILLONES".
        ccdato = vformateado.substring(posicionFormato - 9, posicionFormato - 6);
        millones = textoCDU(ccdato);
        if (millones.equals("CIENTO ")) {
            millones = "CIEN";
        }
        if (!millones.equals(" ")) {
            if (millones.substring(millones.length() - 4, millones.length()).equals(" UNO")) {
                millones = millones.substring(0, millones.length() - 3) + "UN";
            } else if (millones.substring(millones.length() - 3, millones.length()).equals("UNO")) {
                millones = millones.substring(0, millones.length() - 3) + "ÚN";
            }

            if (millones.equals(" UN")) {
                textTmp = "UN MILLÓN " + textTmp;
            } else {
                textTmp = millones + " MILLONES " + textTmp;
            }
        }

        // Thousands of millions: digits 10 to 12 from the right. 2000000000 gives "DOS MIL
        // MILLONES", and when this group is 1 only "MIL MILLONES" is written.
        ccdato = vformateado.substring(posicionFormato - 12, posicionFormato - 9);
        millones = textoCDU(ccdato);
        if (millones.equals("CIENTO ")) {
            millones = "CIEN";
        }
        if (!millones.equals(" ")) {
            if (millones.substring(millones.length() - 4, millones.length()).equals(" UNO")) {
                millones = millones.substring(0, millones.length() - 3) + "UN";
            } else if (millones.substring(millones.length() - 3, millones.length()).equals("UNO")) {
                millones = millones.substring(0, millones.length() - 3) + "ÚN";
            }
            if (millones.equals(" UN")) {
                textTmp = "MIL MILLONES " + textTmp;
            } else {
                textTmp = millones + " MIL MILLONES " + textTmp;
            }
        }

        // Billions group, digits 13 to 15 from the right, named "BILLÓN" or "BILLONES" on the long
        // scale, where a billion is a million millions.
        ccdato = vformateado.substring(posicionFormato - 15, posicionFormato - 12);
        millones = textoCDU(ccdato);
        if (millones.equals("CIENTO ")) {
            millones = "CIEN";
        }
        if (!millones.equals(" ")) {
            if (millones.substring(millones.length() - 4, millones.length()).equals(" UNO")) {
                millones = millones.substring(0, millones.length() - 3) + "UN";
            } else if (millones.substring(millones.length() - 3, millones.length()).equals("UNO")) {
                millones = millones.substring(0, millones.length() - 3) + "ÚN";
            }
            if (millones.equals(" UN")) {
                textTmp = "UN BILLÓN " + textTmp;
            } else {
                textTmp = millones + " BILLONES " + textTmp;
            }
        }

        ccdato = vformateado.substring(posicionFormato - 18, posicionFormato - 12);
        millones = textoCDU(ccdato);
        if (millones.equals("CIENTO ")) {
            millones = "CIEN";
        }
        if (!millones.equals(" ")) {
            if (millones.substring(millones.length() - 4, millones.length()).equals(" UNO")) {
                millones = millones.substring(0, millones.length() - 3) + "UN";
            } else if (millones.substring(millones.length() - 3, millones.length()).equals("UNO")) {
                millones = millones.substring(0, millones.length() - 3) + "ÚN";
            }
            if (millones.equals(" UN")) {
                textTmp = "MIL BILLONES " + textTmp;
            } else {
                textTmp = millones + " MIL BILLONES " + textTmp;
            }
        }

        // Trillions group: digits 19 to 21 from the right, the top of the 21-digit integer width.
        ccdato = vformateado.substring(posicionFormato - 21, posicionFormato - 18);
        millones = textoCDU(ccdato);
        if (millones.equals("CIENTO ")) {
            millones = "CIEN";
        }
        if (!millones.equals(" ")) {
            if (millones.substring(millones.length() - 4, millones.length()).equals(" UNO")) {
                millones = millones.substring(0, millones.length() - 3) + "UN";
            } else if (millones.substring(millones.length() - 3, millones.length()).equals("UNO")) {
                millones = millones.substring(0, millones.length() - 3) + "ÚN";
            }
            if (millones.equals(" UN")) {
                textTmp = "UN TRILLÓN " + textTmp;
            } else {
                textTmp = millones + " TRILLONES " + textTmp;
            }
        }

        // When every group is skipped the integer part is zero, as in "0" or "0.5", and it is
        // named "CERO".
        textTmp = textTmp.isEmpty() ? "CERO" : textTmp;
        String decimales = "";
        String nombreDecimas = "";
        String conDecimales = "";
        // Collapses the double spaces left by empty hundreds or tens, such as the trailing space
        // in "CUARENTA ", and trims both ends.
        textTmp = textTmp.trim().replaceAll("(\\s)+", "$1");
        //Aqui creamos los decimales
        if (posicionPto >= 0 && !posicionPto.equals(tamDato - 1)) {
            // Decimals are named only when the dot is followed by at least one digit. The decimal
            // digits get twelve leading zeros so the three-digit groups below can be read from the
            // right end without running past the start.
            vdato = "000000000000" + vdato.substring(posicionPto + 1, tamDato);
            Integer tamDecimal = vdato.length();
            // The decimal part is named as a whole number, group by group, so ".25" reads as
            // "VEINTICINCO".
            ccdato = vdato.substring(tamDecimal - 3, tamDecimal);
            millones = textoCDU(ccdato);
            if (millones.equals("CIENTO ")) {
                millones = "CIEN";
            }

            if (!millones.equals(" ")) {
                if (millones.substring(millones.length() - 4, millones.length()).equals(" UNO")) {
                    millones = millones.substring(0, millones.length() - 3) + "UN";
                } else if (millones.substring(millones.length() - 3, millones.length()).equals("UNO")) {
                    millones = millones.substring(0, millones.length() - 3) + "ÚN";
                }
                // Unlike the integer part, the last decimal group also keeps the short form, so
                // ".1" gives " UN " here and ".21" gives " VEINTIÚN ".
                millones = millones + " ";
            } else {
                millones = "";
            }
            decimales = millones;
            ccdato = vdato.substring(tamDecimal - 6, tamDecimal - 3);
            millones = textoCDU(ccdato);
            if (millones.equals("CIENTO ")) {
                millones = "CIEN";
            }
            if (!millones.equals(" ")) {
                if (millones.substring(millones.length() - 4, millones.length()).equals(" UNO")) {
                    millones = millones.substring(0, millones.length() - 3) + "UN";
                } else if (millones.substring(millones.length() - 3, millones.length()).equals("UNO")) {
                    millones = millones.substring(0, millones.length() - 3) + "ÚN";
                }
                if (millones.equals(" UN")) {
                    decimales = "MIL " + decimales;
                } else {
                    decimales = millones + " MIL " + decimales;
                }
            }

            // Decimal millions group, digits 7 to 9 from the right of the decimal part.
            ccdato = vdato.substring(tamDecimal - 9, tamDecimal - 6);
            millones = textoCDU(ccdato);
            if (millones.equals("CIENTO ")) {
                millones = "CIEN";
            }
            if (!millones.equals(" ")) {
                if (millones.substring(millones.length() - 4, millones.length()).equals(" UNO")) {
                    millones = millones.substring(0, millones.length() - 3) + "UN";
                } else if (millones.substring(millones.length() - 3, millones.length()).equals("UNO")) {
                    millones = millones.substring(0, millones.length() - 3) + "ÚN";
                }
                if (millones.equals(" UN")) {
                    decimales = "UN MILLÓN " + decimales;
                } else {
                    decimales = millones + " MILLONES " + decimales;
                }
            }

            ccdato = vdato.substring(tamDecimal - 12, tamDecimal - 9);
            millones = textoCDU(ccdato);
            if (millones.equals("CIENTO ")) {
                millones = "CIEN";
            }
            if (!millones.equals(" ")) {
                if (millones.substring(millones.length() - 4, millones.length()).equals(" UNO")) {
                    millones = millones.substring(0, millones.length() - 3) + "UN";
                } else if (millones.substring(millones.length() - 3, millones.length()).equals("UNO")) {
                    millones = millones.substring(0, millones.length() - 3) + "ÚN";
                }
                if (millones.equals(" UN")) {
                    decimales = "MIL " + decimales;
                } else {
                    decimales = millones + " MIL " + decimales;
                }
            }

            // The unit name depends on how many digits follow the dot, not on their value: "0.50"
            // uses the two-digit name and reads "CERO\nCON\nCINCUENTA CENTAVOS" when lang is "eu".
            nombreDecimas = getTextoDecimas(tamDato - posicionPto - 1);
            // Exactly one unit takes the singular by dropping the final S, so "0.1" gives
            // "CERO\nCON\nUN DÉCIMO".
            if (decimales.equals(" UN ")) {
                nombreDecimas = nombreDecimas.substring(0, nombreDecimas.length() - 1);
            }
            decimales = decimales.trim().replaceAll("(\\s)+", "$1");

            // A dot followed only by zeros, such as "5.00", adds nothing after the integer words.
            if (decimales.isEmpty()) {
                conDecimales = "";
            } else {
                conDecimales = "\nCON\n" + decimales + " " + nombreDecimas;
            }
        }

        return textTmp + conDecimales;

    }

    /**
     * Maps the count of decimal digits, 1 to 12, to the plural name of that place; with lang "eu"
     * two digits are called CENTAVOS instead of CENTÉSIMOS. Any other count returns a single
     * space.
     */
    public String getTextoDecimas(Integer cntd) {
        String texto = "";
        switch (cntd) {
            case 1:
                texto = "DÉCIMOS";
                break;
            case 2:
                texto = lang == "eu" ? "CENTAVOS" : "CENTÉSIMOS";
                break;
            case 3:
                texto = "MILÉSIMOS";
                break;
            case 4:
                texto = "DIEZMILÉSIMOS";
                break;
            case 5:
                texto = "CIENMILÉSIMOS";
                break;
            case 6:
                texto = "MILLONÉSIMOS";
                break;
            case 7:
                texto = "DIEZMILLONÉSIMOS";
                break;
            case 8:
                texto = "CIENMILLONÉSIMOS";
                break;
            case 9:
                texto = "MILMILLONÉSIMOS";
                break;
            case 10:
                texto = "DIEZMILMILLONÉSIMOS";
                break;
            case 11:
                texto = "CIENMILMILLONÉSIMOS";
                break;
            case 12:
                texto = "BILLONÉSIMOS";
                break;
            default:
                texto = " ";
        }
        return texto;
    }

    /**
     * Names a three-digit string as the hundreds word, a space, then the tens-and-units words. The
     * space is always inserted, so "000" returns " " and "100" returns "CIENTO ", the markers
     * numeroEnLetras tests for; "234" returns "DOSCIENTOS TREINTA Y CUATRO".
     */
    public String textoCDU(String cdudato) {
        String textTmp = "";
        textTmp = textoDecenasUnidades(cdudato.substring(1, 3));
        textTmp = textoCentenas(cdudato.substring(0, 1)) + " " + textTmp;
        textTmp = textTmp.equals(" ciento ") ? "cien " : textTmp;
        return textTmp;
    }

    /**
     * Hundreds word for a single digit; 0 gives an empty string. Integer.valueOf throws
     * NumberFormatException for a non-digit.
     */
    public String textoCentenas(String centena) {
        String textTmp = "";
        switch (Integer.valueOf(centena)) {
            case 1:
                textTmp = "CIENTO";
                break;
            case 2:
                textTmp = "DOSCIENTOS";
                break;
            case 3:
                textTmp = "TRESCIENTOS";
                break;
            case 4:
                textTmp = "CUATROCIENTOS";
                break;
            case 5:
                textTmp = "QUINIENTOS";
                break;
            case 6:
                textTmp = "SEISCIENTOS";
                break;
            case 7:
                textTmp = "SETECIENTOS";
                break;
            case 8:
                textTmp = "OCHOCIENTOS";
                break;
            case 9:
                textTmp = "NOVECIENTOS";
                break;
            default:
                textTmp = "";
        }
        return textTmp;
    }

    /**
     * Names a two-digit string. Each value from 1 to 29 has a single word, and 0 matches no case
     * and stays empty. From 30 up the tens word is joined by a space to the "Y ..." units phrase,
     * so "34" gives "TREINTA Y CUATRO" and "40" gives "CUARENTA " with a trailing space, which
     * numeroEnLetras collapses later.
     */
    public String textoDecenasUnidades(String numero) {
        String textTmp = "";
        int ddu = Integer.parseInt(numero);
        switch (ddu) {
            case 1:
                textTmp = "UNO";
                break;
            case 2:
                textTmp = "DOS";
                break;
            case 3:
                textTmp = "TRES";
                break;
            case 4:
                textTmp = "CUATRO";
                break;
            case 5:
                textTmp = "CINCO";
                break;
            case 6:
                textTmp = "SEIS";
                break;
            case 7:
                textTmp = "SIETE";
                break;
            case 8:
                textTmp = "OCHO";
                break;
            case 9:
                textTmp = "NUEVE";
                break;
            case 10:
                textTmp = "DIEZ";
                break;
            case 11:
                textTmp = "ONCE";
                break;
            case 12:
                textTmp = "DOCE";
                break;
            case 13:
                textTmp = "TRECE";
                break;
            case 14:
                textTmp = "CATORCE";
                break;
            case 15:
                textTmp = "QUINCE";
                break;
            case 16:
                textTmp = "DIECISEIS";
                break;
            case 17:
                textTmp = "DIECISIETE";
                break;
            case 18:
                textTmp = "DIECIOCHO";
                break;
            case 19:
                textTmp = "DIECINUEVE";
                break;
            case 20:
                textTmp = "VEINTE";
                break;
            case 21:
                textTmp = "VEINTIUNO";
                break;
            case 22:
                textTmp = "VEINTIDÓS";
                break;
            case 23:
                textTmp = "VEINTITRÉS";
                break;
            case 24:
                textTmp = "VEINTICUATRO";
                break;
            case 25:
                textTmp = "VEINTICINCO";
                break;
            case 26:
                textTmp = "VEINTISEIS";
                break;
            case 27:
                textTmp = "VEINTISIETE";
                break;
            case 28:
                textTmp = "VEINTIOCHO";
                break;
            case 29:
                textTmp = "VEINTINUEVE";
                break;
        }
        if (ddu > 29) {
            String unidad = textoAUnidades(numero.substring(1, 2));
            numero = textoADecenas(numero.substring(0, 1));
            textTmp = numero + " " + unidad;
        }
        return textTmp;
    }

    /**
     * Units that follow a tens word, already carrying the "Y" conjunction; 0 gives an empty
     * string.
     */
    public String textoAUnidades(String dunidades) {
        String textTmp = "";
        switch (Integer.parseInt(dunidades)) {
            case 1:
                textTmp = "Y UNO";
                break;
            case 2:
                textTmp = "Y DOS";
                break;
            case 3:
                textTmp = "Y TRES";
                break;
            case 4:
                textTmp = "Y CUATRO";
                break;
            case 5:
                textTmp = "Y CINCO";
                break;
            case 6:
                textTmp = "Y SEIS";
                break;
            case 7:
                textTmp = "Y SIETE";
                break;
            case 8:
                textTmp = "Y OCHO";
                break;
            case 9:
                textTmp = "Y NUEVE";
                break;
            default:
                textTmp = "";
        }
        return textTmp;
    }

    /**
     * Tens word for digits 3 to 9; lower digits give an empty string because textoDecenasUnidades
     * names 0 to 29 itself.
     */
    public String textoADecenas(String ddecenas) {
        String textTmp = "";
        switch (Integer.parseInt(ddecenas)) {
            case 3:
                textTmp = "TREINTA";
                break;
            case 4:
                textTmp = "CUARENTA";
                break;
            case 5:
                textTmp = "CINCUENTA";
                break;
            case 6:
                textTmp = "SESENTA";
                break;
            case 7:
                textTmp = "SETENTA";
                break;
            case 8:
                textTmp = "OCHENTA";
                break;
            case 9:
                textTmp = "NOVENTA";
                break;
            default:
                textTmp = "";
        }
        return textTmp;
    }

    /**
     * Aligns vdato on its dot against the vformato pattern: the integer part gets leading zeros up
     * to the pattern's integer width, and the decimal part is filled out with the pattern's
     * characters. An empty pattern or "." returns an empty string. Example: "1234.5" against 21
     * zeros, a dot and 12 zeros gives seventeen zeros, "1234", ".", "5" and eleven zeros, and the
     * result also carries a leading label line before the digits.
     */
    public String formatoCeros(String vdato, String vformato) {
        String vresultado = "";
        Integer pvdato = vdato.indexOf(".");
        Integer plim = vformato.indexOf(".");
        if (vformato.equals("") || vformato.equals(".")) {
            return "";
        } else {
            // Without a dot the whole input is the integer part, and every decimal place comes
            // from the pattern.
            if (pvdato.equals(-1)) {
                pvdato = vdato.length();
            }
            if (plim.equals(-1)) {
                plim = vformato.length();
            }
        }
        Integer nc = 0;
        // Each of the plim integer positions takes a zero while it lies left of the input's
        // digits, and after that ff maps the position into vdato. Example with plim 21 and pvdato
        // 4: positions 0 to 16 are zeros and positions 17 to 20 copy vdato characters 0 to 3.
        while (nc < plim) {
            if (plim - nc > pvdato) {
                vresultado = vresultado + "0";
            } else {
                Integer ff = (nc) - (plim - pvdato);
                vresultado = vresultado + vdato.substring(ff, ff + 1);
            }
            nc++;
        }
        vresultado = vresultado + ".";
        // Decimal positions copy input digits while any remain and then take the pattern's
        // character; input digits beyond the pattern's length are not copied.
        for (int i = plim + 1; i < vformato.length(); i++) {
            Integer ff = i - (plim - pvdato);
            if (ff < vdato.length()) {
                vresultado = vresultado + vdato.substring(ff, ff + 1);
            } else {
                vresultado = vresultado + vformato.substring(i, i + 1);
            }
        }
        vresultado = "\n resultado " + vresultado;
        return vresultado;
    }

    /**
     * Modal message with a single OK button that only closes it; setCancelable(false) means the
     * back key or a tap outside cannot dismiss it.
     */
    void showdialog(String mensaje) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.app_name)).setMessage(mensaje)
                .setCancelable(false)
                .setPositiveButton("ok", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                    }
                });
        builder.show();
    }

    /**
     * One click handler serves all the buttons, choosing the action by comparing the clicked view
     * with each button field.
     */
    @Override
    public void onClick(View v) {
        // Both fields are cleared directly so this also works in button mode, where the watcher
        // would not clear the words.
        if (v == btnLimp) {
            edtNumero.setText("");
            edtLetras.setText("");
        } else if (v == btnMayuscula) {
            // Case choice: each option sets tipo and the button label, then rebuilds the words
            // from the number so the new case shows at once; escribeLetras converts here even in
            // button mode.
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(getString(R.string.selopc));
            String[] opciones = {"May/Min", "Mayúscula", "Minúscula"};
            builder.setItems(opciones, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    switch (which) {
                        case 0:
                            tipo = "Az";
                            btnMayuscula.setText("May/Min");
                            escribeLetras();
                            break;
                        case 1:
                            btnMayuscula.setText("Mayúscula");
                            tipo = "AZ";
                            escribeLetras();
                            break;
                        case 2:
                            tipo = "az";
                            btnMayuscula.setText("Minúscula");
                            escribeLetras();
                            break;
                    }
                }
            });
            builder.create().show();
        } else if (v == btnMenu) {
            drawer.openDrawer(GravityCompat.START);
        } else if (v == btnVolver) {
            // Shows the interstitial with opcads 0 so that OnAdsClose finishes the activity after
            // the ad is dismissed; when no ad is loaded the activity finishes at once.
            if (!showInterstitial(0)) finish();
        } else if (v == btnConvertir) {
            // Each convert press counts one action. If no ad was ready to show and the count has
            // reached 8, a new ad is loaded for a later press; an ad shown here leaves the
            // activity open because opcads is 1.
            if (edtNumero.getText().toString().length() > 0) {
                if (!showInterstitial(1)) {
                    if (acciones >= 8) loadInterstitial();
                }
                sumaAccion();
                // validaNumero runs here as well because the watcher skips it in button mode, so
                // an over-long entry is rolled back to the text before the last edit before
                // conversion.
                validaNumero();
                escribeLetras();
                if (edtNumero != null) {
                    // Closes the soft keyboard so that the controls and banner, which are hidden
                    // while it is open, come back.
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(edtNumero.getWindowToken(), 0);
                }
            } else {
                showdialog("Digite un numero para convertirlo a letras");
            }
        } else if (v == btnCompartir) {
            // Shares only the words text with a store line appended; the check is only that the
            // number field is not empty.
            if (edtNumero.getText().toString().length() > 0) {
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                sendIntent.putExtra(Intent.EXTRA_TEXT, edtLetras.getText().toString() + "\n\n Convertidor de Numeros a Letras\n https://play.google.com/store/apps/details?id=com.fentalix.convertidordenumerosaletras");
                startActivity(Intent.createChooser(sendIntent, "Compartir por:"));
            } else {
                showdialog("Digite un numero para compartirlo");
            }
        } else if (v == btnCopiar) {
            if (edtNumero.getText().toString().length() > 0) {
                // Copying needs a typed number, but funccopiar copies the words field, not the
                // number.
                funccopiar();
            } else {
                showdialog("Digite un numero para convertirlo a letas");
            }
        } else if (v == btnConf) {
            // Regional choice: sets lang, which only changes the name used for two decimal places,
            // and converts again when a number is present.
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(getString(R.string.selopc));
            String[] paises = {"Estados Unidos", "España"};
            builder.setItems(paises, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    switch (which) {
                        case 0:
                            lang = "eu";
                            btnConf.setText("EU");
                            if (edtNumero.getText().toString().length() > 0) {
                                escribeLetras();
                            }
                            break;
                        case 1:
                            btnConf.setText("ES");
                            lang = "es";
                            if (edtNumero.getText().toString().length() > 0) {
                                escribeLetras();
                            }
                            break;
                    }
                }
            });
            builder.create().show();
        }
    }

    /**
     * Puts the words on the system clipboard as plain text and echoes them in a toast.
     */
    public void funccopiar() {
        ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("label", edtLetras.getText().toString());
        clipboard.setPrimaryClip(clip);
        Toast.makeText(this, "Se ha copiado\n" + edtLetras.getText().toString(), Toast.LENGTH_SHORT).show();
    }

    /**
     * Requests an interstitial asynchronously. On success the ad is stored in mInterstitialAd and
     * given callbacks that clear it when it is dismissed or fails to show, and only dismissal runs
     * OnAdsClose, which resets the counter and may finish the activity. After a load failure
     * mInterstitialAd stays null, so showInterstitial returns false.
     */
    private void loadInterstitial() {
        showtra("Load int ADS");
        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(this, getString(R.string.interstitial_ad_unit_id), adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                mInterstitialAd = interstitialAd;
                Log.i(TAG, "onAdLoaded");
                interstitialAd.setFullScreenContentCallback(
                        new FullScreenContentCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                // Cleared first so a dismissed ad is not shown again, since an
                                // interstitial can only be shown once.
                                mInterstitialAd = null;
                                Log.d("TAG", "The ad was dismissed.");
                                OnAdsClose();
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                // A failed show skips OnAdsClose, so the counter and the last-ad
                                // date stay as they were.
                                mInterstitialAd = null;
                                Log.d("TAG", "The ad failed to show.");
                            }

                            @Override
                            public void onAdShowedFullScreenContent() {
                                Log.d("TAG", "The ad was shown.");
                            }
                        });
            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                Log.i(TAG, loadAdError.getMessage());
                mInterstitialAd = null;
            }
        });
    }

    /**
     * Writes trace messages at error log level under their own tag; they never reach the UI.
     */
    private void showtra(String mensaje) {
        final String TAGlog = "MyActivity";
        Log.e(TAGlog, "TRAC: " + mensaje);
    }

    /**
     * Stores opc in opcads for OnAdsClose, then shows the loaded ad if there is one. Returns true
     * only when show was called, so callers must handle the false case themselves, as the return
     * and convert buttons do.
     */
    boolean showInterstitial(int opc) {
        boolean verads = false;
        opcads = opc;
        if (mInterstitialAd != null) {
            verads = true;
            mInterstitialAd.show(MainActivity.this);
        }
        return verads;

    }

    private void ProximaActivity(Class<?> clas) {
        goClass = clas;
    }

    private void nextActivity() {
        finish();
    }

    /**
     * Drawer items open the developer page or the store listing, or share the app. Returning false
     * leaves the tapped item unmarked as selected.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();
        if (id == R.id.nav_mfunc) {
            startOpenDev("https://play.google.com/store/apps/developer?id=Estudio+Ejemplo");
        } else if (id == R.id.nav_compartir) {
            compartirApp();
        } else if (id == R.id.nav_calificar) {
            startOpenDev("https://play.google.com/store/apps/details?id=com.fentalix.convertidordenumerosaletras");
        }
        return false;
    }

    /**
     * Share chooser whose subject is fixed and whose text comes from the textcomp string resource.
     */
    private void compartirApp() {
        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Comparte");
        sendIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.textcomp));
        startActivity(Intent.createChooser(sendIntent, "Compartir"));
    }

    public boolean startOpenDev(String url) {
        boolean esapp = true;
        if (!url.startsWith("http://") && !url.startsWith("https://")) {
            url = "http://" + url;
        }
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        try {
            startActivity(intent);
        } catch (Exception e) {
            esapp = false;
            if (url.startsWith("http://")) {
                startOpenWebPage(url.replace("http://", "https://"));
            }
        }
        return esapp;
    }

    /**
     * Treats paq as a package name, appends it to a store details URL and opens that with
     * ACTION_VIEW, returning false when startActivity throws.
     */
    public boolean startOpenWebPage(String paq) {
        boolean esapp = true;
        String url = "http://play.google.com/store/apps/details?id=" + paq;
        if (!url.startsWith("http://") && !url.startsWith("https://")) {
            url = "http://" + url;
        }
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        try {
            startActivity(intent);
        } catch (Exception e) {
            esapp = false;
            if (url.startsWith("http://")) {
                startOpenWebPage(url.replace("http://", "https://"));
            }
        }
        return esapp;
    }

    /**
     * Inflates the main options menu; returning true makes it show.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    private void ClosedbConn() {
    }

    /**
     * Keeps links inside the WebView by loading them in place and returning true, and shows pbar
     * from the start of each page until it finishes loading.
     */
    private class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            pbar.setVisibility(View.GONE);
            pbar.setProgress(100);
            super.onPageFinished(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            pbar.setVisibility(View.VISIBLE);
            pbar.setProgress(0);
            super.onPageStarted(view, url, favicon);
        }
    }

}

/*
 * Exercises StartActivity under Robolectric by typing into its fields, clicking its views and
 * reading back either the calculations table or the intents the activity starts. Each test gets a
 * fresh activity from freshProcess, which first clears the AppRate singleton so the rating prompt
 * and launch count behave as on a first launch. The helpers at the bottom tie the tests together:
 * enter and salary fill the salary field, calculate clicks the button and flattens the table into
 * label/value strings, and assertViewed and snackbarAfterClicking read the activity's reactions.
 * The calculator methods are also called directly with 1 after the salary text is set.
 */
package net.callevo.payecalculatorkenya;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import hotchemi.android.rate.AppRate;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {
    /**
     * Parallel to SISTER_PACKAGES: button i opens package i, so both arrays must keep the same
     * length and order.
     */
    private static final int[] SISTER_BUTTONS = {R.id.loan_app, R.id.recipe_app, R.id.gateway_app};
    private static final String[] SISTER_PACKAGES = {"net.sampledev.loanamortizationcalculator",
            "net.sampledev.food", "net.sampledev.smsgateway"};

    /**
     * shadowOf(app) records every activity the test starts, and getNextStartedActivity hands them
     * back one at a time in order.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private StartActivity activity;

    @Before
    public void freshProcess() throws Exception {
        // AppRate keeps a singleton, which a new process of the app would not have.
        Field singleton = AppRate.class.getDeclaredField("singleton");
        // setAccessible lets the reflective write through even when the field is not public.
        singleton.setAccessible(true);
        // A null target works only because the field is static; the value null drops the instance
        // the previous setup built.
        singleton.set(null, null);
        // setup drives the activity through creation to resumed, so the rating prompt and launch
        // count below come from this single launch.
        activity = Robolectric.buildActivity(StartActivity.class).setup().get();
    }

    @Test
    public void launcherIntentOpensTheCalculator() throws Exception {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(BuildConfig.APPLICATION_ID);
        // asSubclass throws ClassCastException unless the manifest's launcher component is an
        // Activity, and the cast on the next line fails unless it is StartActivity.
        Class<? extends Activity> launched =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        StartActivity started = (StartActivity) Robolectric.buildActivity(launched, launch).setup().get();

        assertEquals(View.VISIBLE, started.findViewById(R.id.main_app).getVisibility());
        assertEquals(View.GONE, started.findViewById(R.id.about).getVisibility());
        assertEquals(View.GONE, started.findViewById(R.id.calculations).getVisibility());
        assertTrue(this.<CheckBox>view(started, R.id.monthly).isChecked());
        assertFalse(this.<CheckBox>view(started, R.id.annually).isChecked());
        Toolbar toolbar = started.findViewById(R.id.toolbar);
        assertNotNull(started.getSupportActionBar());
        assertEquals(started.getString(R.string.app_name), toolbar.getTitle().toString());
        assertTrue(started.onCreateOptionsMenu(toolbar.getMenu()));
    }

    @Test
    public void launchCountsAndShowsTheRatingPrompt() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals(activity.getString(hotchemi.android.rate.R.string.rate_dialog_message),
                shadowOf(dialog).getMessage().toString());
        // One launch counted, since the singleton reset in freshProcess makes this setup the first
        // launch seen.
        assertEquals(1, app.getSharedPreferences("android_rate_pref_file", 0)
                .getInt("android_rate_launch_times", 0));
    }

    @Test
    public void calculatesOldBandsMonthly() {
        enter("50000", R.id.nhif, R.id.nssf);
        this.<EditText>view(activity, R.id.loan).setText("1000");
        this.<EditText>view(activity, R.id.insurance).setText("500");

        // Order follows collectTexts' depth-first walk: header cells, then each row's label and
        // value. Net Pay 41,258 is 50,000 − 5,142 − 1,200 − 1,080 − 1,000 − 500 + 180, and PAYE
        // 5,142 is 6,550 − 1,408. The closing two empty cells are the final row, left blank while
        // show_calculations is unchecked.
        assertEquals(Arrays.asList("Calculations", "Monthly",
                "Gross Pay", "50,000", "Taxable income", "48,920",
                "PAYE before Relief(GROSS)", "6,550", "Relief", "1,408",
                "PAYE after Relief(NET)", "5,142", "NHIF", "1,200", "NHIF Relief", "180",
                "NSSF", "1,080", "Loan", "1,000", "Insurance", "500", "Net Pay", "41,258", "", ""),
                calculate());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.calculations).getVisibility());
    }

    @Test
    public void newPayeUsesTheNewBandsAndRelief() {
        enter("40000", R.id.new_paye);
        List<String> table = calculate();
        assertEquals("6,783", valueOf(table, "PAYE before Relief(GROSS)"));
        assertEquals("2,400", valueOf(table, "Relief"));
        assertEquals("35,617", valueOf(table, "Net Pay"));
    }

    @Test
    public void annuallyScalesEveryAmountAndExcludesMonthly() {
        CheckBox monthly = view(activity, R.id.monthly);
        CheckBox annually = view(activity, R.id.annually);
        // The second click lands on an already checked box, and the assertions below show it stays
        // checked rather than toggling off.
        enter("600000", R.id.annually, R.id.annually, R.id.nhif, R.id.nssf);
        assertFalse(monthly.isChecked());
        assertTrue(annually.isChecked());

        List<String> table = calculate();
        assertEquals("Annually", table.get(1));
        assertEquals("12,960", valueOf(table, "NSSF"));
        assertEquals("14,400", valueOf(table, "NHIF"));
        assertEquals("78,607", valueOf(table, "PAYE before Relief(GROSS)"));
        assertEquals("16,896", valueOf(table, "Relief"));
        // 600,000 − (78,607 − 16,896) − 14,400 − 12,960 = 510,929, and the remaining 2,160 is
        // twelve months of the 180 NHIF relief.
        assertEquals("513,089", valueOf(table, "Net Pay"));

        monthly.performClick();
        assertTrue(monthly.isChecked());
        assertFalse(annually.isChecked());
    }

    @Test
    public void showCalculationsFillsTheLastRowUntilUnchecked() {
        enter("50000", R.id.show_calculations);
        List<String> table = calculate();
        assertEquals(Arrays.asList("Net Pay", "44,642"), table.subList(table.size() - 2, table.size()));

        // A second click unchecks the box, which blanks the final row on the next calculate.
        activity.findViewById(R.id.show_calculations).performClick();
        table = calculate();
        assertEquals(Arrays.asList("", ""), table.subList(table.size() - 2, table.size()));
    }

    @Test
    public void blankSalaryGivesZeros() {
        // An empty salary field is read as zero rather than failing.
        enter("", R.id.nhif, R.id.nssf);
        List<String> table = calculate();
        assertEquals("0", valueOf(table, "Gross Pay"));
        assertEquals("0", valueOf(table, "NHIF"));
        assertEquals("0", valueOf(table, "Net Pay"));
    }

    @Test
    public void netPayIsClampedAtZeroBeforeNhifRelief() {
        enter("50000", R.id.nhif);
        this.<EditText>view(activity, R.id.loan).setText("100000");
        // The 100,000 loan exceeds the pay, so net pay floors at 0 and only the 180 NHIF relief is
        // added afterwards.
        assertEquals("180", valueOf(calculate(), "Net Pay"));
    }

    @Test
    public void moreInfoButtonsOpenTheirPages() {
        activity.findViewById(R.id.more_info_kra).performClick();
        assertViewed("https://www.kra.go.ke/en/individual/filing-paying/types-of-taxes/individual-income-tax");
        activity.findViewById(R.id.more_info_nssf).performClick();
        assertViewed("http://www.nssf.or.ke/");
    }

    @Test
    public void aboutPageReplacesTheCalculatorUntilBack() {
        activity.findViewById(R.id.about_app).performClick();
        assertEquals(View.GONE, activity.findViewById(R.id.main_app).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.about).getVisibility());

        activity.findViewById(R.id.btnAbout).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.main_app).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.about).getVisibility());
    }

    @Test
    public void bmiIsUnderDevelopment() {
        assertEquals("BMI Calculator feature under development.", snackbarAfterClicking(R.id.bmi_app));
    }

    @Test
    public void missingSisterAppsOfferTheirStorePage() {
        for (int i = 0; i < SISTER_BUTTONS.length; i++) {
            // Nothing registers these packages here, so each click reports the app as missing.
            assertEquals("Application not installed.", snackbarAfterClicking(SISTER_BUTTONS[i]));
            TextView install = activity.findViewById(R.id.snackbar_action);
            assertEquals("INSTALL", install.getText().toString());
            // Each INSTALL click starts one view intent, consumed by assertViewed before the next
            // iteration.
            install.performClick();
            assertViewed("market://details?id=" + SISTER_PACKAGES[i]);
        }
    }

    @Test
    public void installedSisterAppsAreLaunched() {
        for (int i = 0; i < SISTER_BUTTONS.length; i++) {
            ComponentName main = new ComponentName(SISTER_PACKAGES[i], SISTER_PACKAGES[i] + ".Main");
            IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
            launcher.addCategory(Intent.CATEGORY_LAUNCHER);
            // Registering a MAIN/LAUNCHER activity for the package makes it appear installed with
            // a launchable entry point.
            shadowOf(app.getPackageManager()).addActivityIfNotPresent(main);
            shadowOf(app.getPackageManager()).addIntentFilterForActivity(main, launcher);

            activity.findViewById(SISTER_BUTTONS[i]).performClick();
            assertEquals(main, shadowOf(app).getNextStartedActivity().getComponent());
        }
    }

    @Test
    public void nhifTiersAndSelfEmployedFlatCharge() {
        int[] thresholds = {6000, 8000, 12000, 15000, 20000, 25000, 30000, 35000, 40000, 45000,
                50000, 60000, 70000, 80000, 90000, 100000};
        // charges has one more entry than thresholds: charges[i] applies just below thresholds[i]
        // and charges[i + 1] from it on, so 5,999 gives 150 and 6,000 gives 300.
        int[] charges = {150, 300, 400, 500, 600, 750, 850, 900, 950, 1000, 1100, 1200, 1300, 1400,
                1500, 1600, 1700};
        enter("", R.id.nhif);
        for (int i = 0; i < thresholds.length; i++) {
            assertEquals(charges[i], nhif(thresholds[i] - 1), 0);
            assertEquals(charges[i + 1], nhif(thresholds[i]), 0);
        }
        // A salary under one unit is charged nothing rather than the lowest tier.
        assertEquals(0, nhif(0.5), 0);

        // Self-employed replaces the tiers with a flat 500 even at 250,000; clicking nhif again
        // unchecks it and drops the charge to 0.
        activity.findViewById(R.id.self_employed).performClick();
        assertEquals(500, nhif(250000), 0);
        activity.findViewById(R.id.nhif).performClick();
        assertEquals(0, nhif(250000), 0);
    }

    @Test
    public void nssfIsSixPercentFlooredCappedAndDroppedUnder200() {
        enter("", R.id.nssf);
        // 6% of 3,333 is 199.98, under 200 so dropped to 0; 3,334 gives 200.04, floored to 200;
        // 10,001 gives 600.06, floored to 600; 50,000 gives 3,000, capped at 1,080.
        double[][] cases = {{3333, 0}, {3334, 200}, {10001, 600}, {50000, 1080}};
        for (double[] salaryAndCharge : cases) {
            salary(salaryAndCharge[0]);
            assertEquals(salaryAndCharge[1], activity.calculate_nssf(1), 0);
        }
    }

    @Test
    public void oldBandsAtTheirBoundaries() {
        double[][] cases = {{24000, 0}, {24001, 2400}, {40667, 4900}, {57334, 8233}, {60000, 8899}};
        for (double[] salaryAndTax : cases) {
            salary(salaryAndTax[0]);
            // sum adds the per-band amounts that calculate_paye returns, giving the total before
            // relief.
            assertEquals(salaryAndTax[1], activity.sum(activity.calculate_paye(1)), 0);
        }
    }

    @Test
    public void newBandsAtTheirBoundaries() {
        // 32,333 and 32,334 give the same 4,483, so the step past that boundary adds nothing after
        // rounding.
        double[][] cases = {{23999, 0}, {24000, 2400}, {32333, 4483}, {32334, 4483}};
        for (double[] salaryAndTax : cases) {
            salary(salaryAndTax[0]);
            assertEquals(salaryAndTax[1], activity.sum(activity.calculate_new_paye(1)), 0);
        }
    }

    @Test
    public void reliefIsGatedOnTheBandsItPairsWith() {
        // Relief at 24,000 is 0 under the old bands but 2,400 under the new, matching where each
        // band table starts taxing in the boundary tests above.
        salary(24000);
        assertEquals(0, activity.calculate_relief(1), 0);
        assertEquals(2400, activity.calculate_new_relief(1), 0);
        salary(24001);
        assertEquals(1408, activity.calculate_relief(1), 0);
        salary(23999);
        assertEquals(0, activity.calculate_new_relief(1), 0);
    }

    @Test
    public void formatRoundsHalfEvenWithGrouping() {
        // Ties round to the even neighbour: 2,500.5 goes down to 2,500 and 2,501.5 up to 2,502.
        assertEquals("2,500", activity.format(2500.5));
        assertEquals("2,502", activity.format(2501.5));
        assertEquals("1,234,567", activity.format(1234567));
    }

    /**
     * The salary is set before any click, and each id is clicked once in the given order, so
     * repeating an id toggles it again.
     */
    private void enter(String salary, int... clicked) {
        this.<EditText>view(activity, R.id.salary).setText(salary);
        for (int id : clicked) {
            activity.findViewById(id).performClick();
        }
    }

    private void salary(double amount) {
        // String.valueOf gives text such as "24000.0", so the activity must accept decimal input.
        this.<EditText>view(activity, R.id.salary).setText(String.valueOf(amount));
    }

    private double nhif(double amount) {
        salary(amount);
        return activity.calculate_nhif(1);
    }

    private List<String> calculate() {
        activity.findViewById(R.id.calculate).performClick();
        List<String> texts = new ArrayList<>();
        // Only the calculations view is walked, so the input fields elsewhere on screen never
        // enter the list.
        collectTexts(activity.findViewById(R.id.calculations), texts);
        return texts;
    }

    private static void collectTexts(View view, List<String> texts) {
        // EditText and CheckBox are TextViews too, so any such view inside the table is read as a
        // single cell and never descended into.
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    private static String valueOf(List<String> table, String label) {
        // Takes the cell right after the first exact match; a missing label gives index −1, which
        // returns the first cell instead of failing.
        return table.get(table.indexOf(label) + 1);
    }

    private String snackbarAfterClicking(int button) {
        activity.findViewById(button).performClick();
        // Idling the main looper runs the posted work that puts the snackbar on screen before its
        // text is read.
        shadowOf(Looper.getMainLooper()).idle();
        return this.<TextView>view(activity, R.id.snackbar_text).getText().toString();
    }

    private void assertViewed(String page) {
        // Consumes the oldest recorded start; if none was recorded this is null and the next line
        // throws.
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals(page, started.getDataString());
    }

    /**
     * The caller picks T and the result is cast to it unchecked, so a wrong type fails only where
     * the value is used.
     */
    private <T extends View> T view(Activity in, int id) {
        return in.findViewById(id);
    }
}

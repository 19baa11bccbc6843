/*
 * Computes a Kenyan salary breakdown on one screen. Each calculate click reads the salary, loan
 * and insurance fields, picks a monthly or annual pay period, and runs either the older four-band
 * or the newer three-band income tax together with its matching relief. It then deducts NHIF,
 * NSSF, loan and insurance and shows the result in a two-column table. Every calculator method
 * re-parses the salary field on its own, so they share only the widgets and the cal_ fields the
 * click handler writes. The floating menu switches to an about panel or launches sibling apps,
 * offering a store page when one is missing.
 */
package net.callevo.payecalculatorkenya;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.google.android.material.snackbar.Snackbar;

import de.codecrafters.tableview.TableView;
import de.codecrafters.tableview.toolkit.SimpleTableDataAdapter;
import de.codecrafters.tableview.toolkit.SimpleTableHeaderAdapter;

import hotchemi.android.rate.AppRate;
import hotchemi.android.rate.OnClickButtonListener;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class StartActivity extends AppCompatActivity {
    private String APP_TITLE = "KRA PAYE Tax Calculator Kenya";
    private String APP_NAME = "net.sampledev.payecalculatorkenya";
    private int DAYS_UNTIL_PROMPT = 3;
    private int LAUNCHES_UNTIL_PROMPT = 3;

    private EditText salary, insurance, loan;
    private CheckBox monthly, annually, nhif, nssf, self_employed, new_paye, show_calculations;
    private Button calculate, more_info_kra, more_info_nssf, aboutBtn;
    private TableView<String[]> calculations, math_calculations;

    private ScrollView about;
    private RelativeLayout main_app;

    private FloatingActionButton about_app;
    private FloatingActionButton bmi_app;
    private FloatingActionButton loan_app;
    private FloatingActionButton recipe_app;
    private FloatingActionButton gateway_app;

    private FloatingActionMenu menu;

    /**
     * The cal_ fields hold the amounts from the latest calculate click; only that handler writes
     * them, and they are read back while building the table in the same click.
     */
    private double cal_paye;
    private double cal_relief;
    private double cal_nhif;
    private double cal_nssf;
    private double cal_loan;
    private double cal_insurance;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // A zero install-day and launch threshold with a one-day remind interval lets the library
        // offer the rating dialog from the first qualifying launch; monitor() records this launch
        // before the check below reads the stored counts.
        AppRate.with(this)
                .setInstallDays(0)
                .setLaunchTimes(0)
                .setRemindInterval(1)
                .setShowLaterButton(true)
                .setDebug(false)
                .setOnClickButtonListener(new OnClickButtonListener() { // callback listener.
                    @Override
                    public void onClickButton(int which) {
                    }
                })
                .monitor();

        // Show a dialog if meets conditions
        AppRate.showRateDialogIfMeetsConditions(this);

        salary = findViewById(R.id.salary);
        insurance = findViewById(R.id.insurance);
        loan = findViewById(R.id.loan);
        nhif = findViewById(R.id.nhif);
        nssf = findViewById(R.id.nssf);
        monthly = findViewById(R.id.monthly);
        annually = findViewById(R.id.annually);
        self_employed = findViewById(R.id.self_employed);
        new_paye = findViewById(R.id.new_paye);
        show_calculations = findViewById(R.id.show_calculations);
        calculate = findViewById(R.id.calculate);
        more_info_kra = findViewById(R.id.more_info_kra);
        more_info_nssf = findViewById(R.id.more_info_nssf);
        calculations = findViewById(R.id.calculations);
        math_calculations = findViewById(R.id.math_calculations);

        // The results table stays hidden until the first calculate click fills it.
        calculations.setVisibility(View.GONE);

        more_info_kra.setPaintFlags(more_info_kra.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        more_info_kra.setTextColor(Color.parseColor("#0195FF"));

        more_info_nssf.setPaintFlags(more_info_nssf.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        more_info_nssf.setTextColor(Color.parseColor("#0195FF"));

        main_app = findViewById(R.id.main_app);
        about = findViewById(R.id.about);

        main_app.setVisibility(View.VISIBLE);
        about.setVisibility(View.GONE);

        aboutBtn = findViewById(R.id.btnAbout);

        about_app = findViewById(R.id.about_app);
        bmi_app = findViewById(R.id.bmi_app);
        loan_app = findViewById(R.id.loan_app);
        recipe_app = findViewById(R.id.recipe_app);
        gateway_app = findViewById(R.id.gateway_app);

        menu = findViewById(R.id.menu);

        monthly.setChecked(true);
        annually.setChecked(false);


        // The two boxes act as a radio pair: a click has already toggled the clicked box, so
        // re-checking it here keeps it from being cleared and leaves exactly one period selected.
        monthly.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                monthly.setChecked(true);
                annually.setChecked(false);
            }
        });

        annually.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                monthly.setChecked(false);
                annually.setChecked(true);
            }
        });

        more_info_kra.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse("https://www.kra.go.ke/en/individual/filing-paying/types-of-taxes/individual-income-tax"));
                startActivity(i);
            }
        });

        more_info_nssf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse("http://www.nssf.or.ke/"));
                startActivity(i);
            }
        });
        calculate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty or unparseable salary leaves gross_salary at 0, and every helper below
                // treats it the same way, so the table shows zeros rather than failing.
                double gross_salary = 0.0;
                String slug = "Monthly";
                double pay_period = 1.0;

                try {
                    gross_salary = Double.parseDouble(salary.getText().toString());
                } catch (Exception ignored) {

                }

                // pay_period scales every bracket, band limit and flat charge, so an annual salary
                // must be entered as the yearly total (for example 600000 rather than 50000).
                if (monthly.isChecked()) {
                    pay_period = 1.0;
                    slug = "Monthly";
                } else {
                    pay_period = 12.0;
                    slug = "Annually";
                }

                // The new-band list is built first and kept only when new_paye is checked;
                // otherwise it is replaced by the older bands, and the relief chosen always
                // matches the band set used.
                ArrayList<Double> band_rates = calculate_new_paye(pay_period);

                if (new_paye.isChecked()) {
                    cal_paye = sum(band_rates);
                    cal_relief = calculate_new_relief(pay_period);
                } else {
                    band_rates = calculate_paye(pay_period);
                    cal_paye = sum(band_rates);
                    cal_relief = calculate_relief(pay_period);
                }

                cal_nhif = calculate_nhif(pay_period);
                cal_nssf = calculate_nssf(pay_period);
                cal_loan = calculate_loan();
                cal_insurance = calculate_insurance();

                // Relief is added back and all deductions subtracted. Example, monthly 50000 on
                // the older bands with NHIF and NSSF: 51408 - (6550 + 1200 + 1080) = 42578.
                double net_pay = (cal_relief + gross_salary) - (cal_paye + cal_nhif + cal_nssf + cal_loan + cal_insurance);

                // Large loan or insurance entries could push the result below zero, so it is
                // floored at 0 before display.
                if (net_pay < 0) {
                    net_pay = 0;
                }

                // Row 11 is filled only when show_calculations is checked; otherwise both of its
                // cells stay null.
                String tableData[][] = new String[12][2];
                tableData[0][0] = "Gross Pay";
                tableData[0][1] = format(gross_salary);

                tableData[1][0] = "Taxable income";
                tableData[1][1] = format(getTaxableIncome(pay_period));

                tableData[2][0] = "PAYE before Relief(GROSS)";
                tableData[2][1] = format(cal_paye);

                tableData[3][0] = "Relief";
                tableData[3][1] = format(cal_relief);

                tableData[4][0] = "PAYE after Relief(NET)";
                tableData[4][1] = format(cal_paye - cal_relief);

                tableData[5][0] = "NHIF";
                tableData[5][1] = format(cal_nhif);

                tableData[6][0] = "NHIF Relief";
                // The NHIF relief shown is 15 percent of the NHIF charge, for example 1200 * 0.15
                // = 180, and it is also added to the displayed net pay below.
                tableData[6][1] = format(cal_nhif * 0.15);

                tableData[7][0] = "NSSF";
                tableData[7][1] = format(cal_nssf);

                tableData[8][0] = "Loan";
                tableData[8][1] = format(cal_loan);

                tableData[9][0] = "Insurance";
                tableData[9][1] = format(cal_insurance);

                tableData[10][0] = "Net Pay";
                // With the example above, 42578 + 180 displays as 42,758.
                tableData[10][1] = format(net_pay + (cal_nhif * 0.15));


                if (show_calculations.isChecked()) {
                    tableData[11][0] = "Net Pay";
                    tableData[11][1] = format(net_pay + (cal_nhif * 0.15));

                    tableData[11][0] = "Net Pay";
                    tableData[11][1] = format(net_pay + (cal_nhif * 0.15));
                }

                // The header's second column carries the period label, so the table reads
                // "Monthly" or "Annually".
                SimpleTableHeaderAdapter simpleTableHeaderAdapter = new SimpleTableHeaderAdapter(getApplicationContext(), "Calculations", slug);
                calculations.setHeaderAdapter(simpleTableHeaderAdapter);
                calculations.setDataAdapter(new SimpleTableDataAdapter(view.getContext(), tableData));

                calculations.setVisibility(View.VISIBLE);


            }
        });


        aboutBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                main_app.setVisibility(View.VISIBLE);
                about.setVisibility(View.GONE);
            }
        });

        about_app.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                main_app.setVisibility(View.GONE);
                about.setVisibility(View.VISIBLE);
                // toggle(true) flips the menu with animation; since this item was clicked inside
                // the open menu, it closes it.
                menu.toggle(true);
            }
        });

        bmi_app.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Snackbar.make(v, "BMI Calculator feature under development.", Snackbar.LENGTH_LONG)
                        .setAction("Action", null).show();
                menu.toggle(true);
            }
        });

        loan_app.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                menu.toggle(true);
                // getLaunchIntentForPackage returns null when the app is not installed, so null is
                // turned into NameNotFoundException to send both cases through the single catch
                // that offers an install link.
                PackageManager manager = getPackageManager();
                try {
                    Intent i = manager.getLaunchIntentForPackage("net.sampledev.loanamortizationcalculator");
                    if (i == null)
                        throw new PackageManager.NameNotFoundException();
                    i.addCategory(Intent.CATEGORY_LAUNCHER);
                    startActivity(i);
                } catch (PackageManager.NameNotFoundException e) {
                    // The INSTALL action opens the app's store listing through a market URI, which
                    // relies on a store app being able to handle it.
                    Snackbar snackbar = Snackbar.make(view, "Application not installed.", Snackbar.LENGTH_LONG)
                            .setAction("INSTALL", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Responds to click on the action
                                    Intent i = new Intent(Intent.ACTION_VIEW);
                                    i.setData(Uri.parse("market://details?id=net.sampledev.loanamortizationcalculator"));
                                    startActivity(i);
                                }
                            });
                    snackbar.setActionTextColor(Color.RED);
                    View sbView = snackbar.getView();
                    // snackbar_text is the Material library's id for the snackbar's message view,
                    // reached here through the merged resources.
                    TextView textView = sbView.findViewById(R.id.snackbar_text);
                    textView.setTextColor(Color.BLUE);
                    snackbar.show();
                }
            }
        });

        // Same launch-or-offer-install flow as the loan item, for a different package.
        recipe_app.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                menu.toggle(true);
                PackageManager manager = getPackageManager();
                try {
                    Intent i = manager.getLaunchIntentForPackage("net.sampledev.food");
                    if (i == null)
                        throw new PackageManager.NameNotFoundException();
                    i.addCategory(Intent.CATEGORY_LAUNCHER);
                    startActivity(i);
                } catch (PackageManager.NameNotFoundException e) {
                    Snackbar snackbar = Snackbar.make(view, "Application not installed.", Snackbar.LENGTH_LONG)
                            .setAction("INSTALL", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Responds to click on the action
                                    Intent i = new Intent(Intent.ACTION_VIEW);
                                    i.setData(Uri.parse("market://details?id=net.sampledev.food"));
                                    startActivity(i);
                                }
                            });
                    snackbar.setActionTextColor(Color.RED);
                    View sbView = snackbar.getView();
                    TextView textView = sbView.findViewById(R.id.snackbar_text);
                    textView.setTextColor(Color.BLUE);
                    snackbar.show();
                }
            }
        });
        // Same launch-or-offer-install flow again, for the gateway package.
        gateway_app.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                menu.toggle(true);
                PackageManager manager = getPackageManager();
                try {
                    Intent i = manager.getLaunchIntentForPackage("net.sampledev.smsgateway");
                    if (i == null)
                        throw new PackageManager.NameNotFoundException();
                    i.addCategory(Intent.CATEGORY_LAUNCHER);
                    startActivity(i);
                } catch (PackageManager.NameNotFoundException e) {
                    Snackbar snackbar = Snackbar.make(view, "Application not installed.", Snackbar.LENGTH_LONG)
                            .setAction("INSTALL", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Responds to click on the action
                                    Intent i = new Intent(Intent.ACTION_VIEW);
                                    i.setData(Uri.parse("market://details?id=net.sampledev.smsgateway"));
                                    startActivity(i);
                                }
                            });
                    snackbar.setActionTextColor(Color.RED);
                    View sbView = snackbar.getView();
                    TextView textView = sbView.findViewById(R.id.snackbar_text);
                    textView.setTextColor(Color.BLUE);
                    snackbar.show();
                }
            }
        });
    }

    /**
     * Salary minus NSSF, the same base both tax methods start from; the result is not clamped, and
     * an empty salary gives 0 - 0 = 0.
     */
    public double getTaxableIncome(double pay_period) {
        double gross_salary = 0;

        try {
            gross_salary = Double.parseDouble(salary.getText().toString());
        } catch (Exception ignored) {
        }

        return gross_salary - calculate_nssf(pay_period);
    }

    /**
     * Returns the tax per band, highest band first, so callers only need sum() of the list.
     */
    public ArrayList<Double> calculate_paye(double pay_period) {

        double gross_salary = 0;
        double taxable_income = 0.0;

        double band1 = 0.0;
        double band2 = 0.0;
        double band3 = 0.0;
        double band4 = 0.0;

        try {
            gross_salary = Double.parseDouble(salary.getText().toString());
        } catch (Exception ignored) {
        }

        taxable_income = gross_salary - calculate_nssf(pay_period);

        // All brackets scale with pay_period, so for an annual period 24000 becomes 288000 and
        // 40667 becomes 488004.
        double second_bracket = 0 * pay_period;
        double third_bracket = 24000 * pay_period;
        double fourth_bracket = 40667 * pay_period;
        double fifth_bracket = 57334 * pay_period;

        // At or below 24000 per month (288000 a year) an empty list is returned, so sum() gives 0
        // and calculate_relief also returns 0.
        if (taxable_income <= third_bracket) {
            return new ArrayList<Double>();
        } else {
            // Tax each slice above a bracket at its rate, highest bracket first
            if (taxable_income >= fifth_bracket) {
                // Each step taxes the slice above its bracket and then caps taxable_income at that
                // bracket, so the next step taxes only the slice below. Worked monthly example,
                // taxable 48920: 8253 * 0.20 gives 1650, 16667 * 0.15 gives 2500 and 24000 * 0.10
                // gives 2400, a total of 6550.
                band4 = Math.floor((taxable_income - fifth_bracket) * 0.25);
                taxable_income = fifth_bracket;
            }

            if (taxable_income >= fourth_bracket) {
                band3 = Math.floor((taxable_income - fourth_bracket) * 0.20);
                taxable_income = fourth_bracket;
            }

            if (taxable_income >= third_bracket) {
                band2 = Math.floor((taxable_income - third_bracket) * 0.15);
                taxable_income = third_bracket;
            }

            if (taxable_income >= second_bracket) {
                band1 = Math.floor((taxable_income - second_bracket) * 0.10);
            }


            // Each band is only computed after a >= check on its bracket, so these clamps act as a
            // guard rather than a path a normal input reaches.
            if (band1 < 0) {
                band1 = 0;
            }

            if (band2 < 0) {
                band2 = 0;
            }

            if (band3 < 0) {
                band3 = 0;
            }

            if (band4 < 0) {
                band4 = 0;
            }

            ArrayList<Double> bands = new ArrayList<>();

            bands.add(band4);
            bands.add(band3);
            bands.add(band2);
            bands.add(band1);
            return bands;
        }
    }

    /**
     * Three bands, highest first. Unlike calculate_paye, a taxable income of exactly 24000 a month
     * gets past the early return and yields a lowest band of 2400.
     */
    public ArrayList<Double> calculate_new_paye(double pay_period) {

        double gross_salary = 0;
        double taxable_income = 0.0;

        double third_bracket = 24000 * pay_period;
        double fourth_bracket = 32333 * pay_period;
        double second_bracket = 0 * pay_period;

        double band1 = 0.0;
        double band2 = 0.0;
        double band3 = 0.0;

        try {
            gross_salary = Double.parseDouble(salary.getText().toString());
        } catch (Exception ignored) {
        }

        taxable_income = gross_salary - calculate_nssf(pay_period);

        if (taxable_income < third_bracket) {
            return new ArrayList<Double>();
        } else {
            if (taxable_income > fourth_bracket) {
                // Worked monthly example, taxable 48920: 16587 * 0.30 gives 4976, 8333 * 0.25
                // gives 2083 and 24000 * 0.10 gives 2400, a total of 9459.
                band3 = Math.floor((taxable_income - fourth_bracket) * 0.30);
                taxable_income = fourth_bracket;
            }

            if (taxable_income > third_bracket) {
                band2 = Math.floor((taxable_income - third_bracket) * 0.25);
                taxable_income = third_bracket;
            }

            if (taxable_income >= second_bracket) {
                band1 = Math.floor((taxable_income - second_bracket) * 0.10);
            }

            if (band1 < 0) band1 = 0;
            if (band2 < 0) band2 = 0;
            if (band3 < 0) band3 = 0;

            ArrayList<Double> bands = new ArrayList<>();
            bands.add(band3);
            bands.add(band2);
            bands.add(band1);
            return bands;
        }
    }

    /**
     * Returns the NHIF charge for the whole period. It is 0 when the NHIF box is unchecked, the
     * salary is empty or unparseable, or the salary is below 1.
     */
    public double calculate_nhif(double pay_period) {
        double gross_salary;

        try {
            gross_salary = Double.parseDouble(salary.getText().toString());
            if (gross_salary < 1) {
                return 0;
            }
        } catch (Exception e) {
            return 0.0;
        }

        // Self-employed members pay a flat 500 a month regardless of salary, and that case is
        // tested before the salary table.
        if (self_employed.isChecked() && nhif.isChecked()) {
            return 500 * pay_period;
        } else if (nhif.isChecked()) {
            double nhif_charges = 0.0;
            // Tiers are tested from the highest down, so the first threshold the salary reaches
            // wins. Monthly 50000 gives 1200, and annual 600000 clears 12 * 50000, giving 1200 *
            // 12 = 14400.
            if (gross_salary >= (pay_period * 100000)) {
                nhif_charges = 1700;
            } else if (gross_salary >= (pay_period * 90000)) {
                nhif_charges = 1600;
            } else if (gross_salary >= (pay_period * 80000)) {
                nhif_charges = 1500;
            } else if (gross_salary >= (pay_period * 70000)) {
                nhif_charges = 1400;
            } else if (gross_salary >= (pay_period * 60000)) {
                nhif_charges = 1300;
            } else if (gross_salary >= (pay_period * 50000)) {
                nhif_charges = 1200;
            } else if (gross_salary >= (pay_period * 45000)) {
                nhif_charges = 1100;
            } else if (gross_salary >= (pay_period * 40000)) {
                nhif_charges = 1000;
            } else if (gross_salary >= (pay_period * 35000)) {
                nhif_charges = 950;
            } else if (gross_salary >= (pay_period * 30000)) {
                nhif_charges = 900;
            } else if (gross_salary >= (pay_period * 25000)) {
                nhif_charges = 850;
            } else if (gross_salary >= (pay_period * 20000)) {
                nhif_charges = 750;
            } else if (gross_salary >= (pay_period * 15000)) {
                nhif_charges = 600;
            } else if (gross_salary >= (pay_period * 12000)) {
                nhif_charges = 500;
            } else if (gross_salary >= (pay_period * 8000)) {
                nhif_charges = 400;
            } else if (gross_salary >= (pay_period * 6000)) {
                nhif_charges = 300;
            } else {
                nhif_charges = 150;
            }
            // The tier amount is monthly, so it is multiplied back up to the period.
            return nhif_charges * pay_period;
        } else {
            return 0.0;
        }
    }


    /**
     * Above 18000 per month the charge is a flat 1080 per month; at or below, it is 6 percent of
     * salary rounded down. For example, 10000 gives 600 and annual 300000 gives 12960.
     */
    public double calculate_nssf(double pay_period) {
        double gross_salary = 0;
        double nssf_charges = 0.0;

        try {
            gross_salary = Double.parseDouble(salary.getText().toString());
        } catch (Exception ignored) {
        }

        if (nssf.isChecked()) {
            double nssf_bracket = 18000 * pay_period;
            if (gross_salary > nssf_bracket) {
                nssf_charges = 1080 * pay_period;
            } else {
                // gross_salary is already for the whole pay period
                gross_salary = gross_salary * 0.06;
                nssf_charges = Math.floor(gross_salary);
            }
        }

        // Any charge under 200 is returned as 0, and this also covers the unchecked case. For
        // example, a monthly salary of 3000 gives 180, which is dropped. The limit is not scaled
        // by pay_period.
        if (nssf_charges < 200) {
            return 0.0;
        }

        return nssf_charges;
    }

    /**
     * Grants a flat 1408 per month only when the older bands produce at least 1 of tax, so incomes
     * below the first bracket get neither tax nor relief. Relief can exceed the tax: a monthly
     * taxable income of 24100 gives 2415 tax against 1408 relief.
     */
    public double calculate_relief(double pay_period) {
        if (sum(calculate_paye(pay_period)) < 1) return 0;
        return 1408 * pay_period;
    }

    /**
     * The gate uses the calculate_new_paye bands that this relief pairs with, and the amount is a
     * flat 2400 a month times pay_period (28800 a year).
     */
    public double calculate_new_relief(double pay_period) {
        // The new bands total under 1 only when the early return gave an empty list, that is,
        // below 24000 a month of taxable income.
        if (sum(calculate_new_paye(pay_period)) < 1) return 0;
        return 2400 * pay_period;
    }

    /**
     * An empty list, as the tax methods return below their thresholds, sums to 0.
     */
    public double sum(ArrayList<Double> bands) {
        double total = 0;

        for (double i : bands) {
            total += i;
        }

        return total;
    }

    /**
     * An empty or unparseable loan field counts as 0, and any parsed value, including a negative
     * one, is deducted as entered.
     */
    public double calculate_loan() {
        double amt = 0;
        try {
            amt = Double.parseDouble(loan.getText().toString());
        } catch (Exception ignored) {

        }

        return amt;
    }

    /**
     * Parsed the same way as the loan field: an empty or unparseable entry gives 0.
     */
    public double calculate_insurance() {
        double amt = 0;
        try {
            amt = Double.parseDouble(insurance.getText().toString());
        } catch (Exception ignored) {

        }

        return amt;
    }

    public String format(double num) {
        // The pattern has no fraction digits, so values are rounded to whole units using
        // DecimalFormat's default half-even mode, with grouping every three digits. The separator
        // character comes from the default locale.
        DecimalFormat formatter = new DecimalFormat("#,###,###");
        return formatter.format(num);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_start, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // No menu items are handled here, so every selection falls through to the default
        // handling.
        return super.onOptionsItemSelected(item);
    }
}

package com.example.myapplication5;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.Driven_F1_1.R;

/**
 * Each reading is formatted once into a primary TextView, and that text is copied to the matching
 * field on every page, so all pages show the same string.
 */
public class MainActivity extends AppCompatActivity {
    private int cellCount;
    public int cellWidth;

    /**
     * Raw reading for updateReadout. It is overwritten in place during formatting.
     */
    public int currentValue = 0;
    private int injectionTime;
    private int fuel2InjectionTime;
    /**
     * Used only to compute injector load. Values below 6 make the load 0.
     */
    private int rpm;

    private int digitHigh, digitMid, digitLow, digitOnes;
    private int dutyRaw;
    private TextView statusLabel, valueLabel, infoLabel, titleLabel;
    private ImageButton imageButton, secondImageButton;
    private View panelView;

    private TextView rpmValue, tpsValue, afrValue, ignitionValue, injectionValue, coolantValue, dutyValueCopy;
    private TextView idleRpmText, idleTpsText, idleAfrText, idleIgnText, idleInjText, idleEtcText, dutyValue;
    private TextView rpmPage2Text, tpsPage2Text, afrPage2Text, ignPage2Text, injPage2Text, etcPage2Text, dutyPage2Text;
    private TextView rpmPage3Text, footerLabel1, afrPage3Text, footerLabel4, injPage3Text, etcPage3Text, labelView;
    private TextView accelRpmText, accelTpsText, accelAfrText, accelIgnText, accelInjText, accelEtcText, accelDutyText;
    private TextView fuelRpmText, fuelTpsText, fuelAfrText, fuelIgnText, fuelInjText, fuelEtcText, fuelDutyText;
    private TextView fuel2RpmText, fuel2TpsText, fuel2AfrText, fuel2IgnText, fuel2InjText, fuel2EtcText, fuel2DutyText;
    private TextView rpmPage7Text, tpsPage7Text, afrPage7Text, ignPage7Text, injPage7Text, etcPage7Text, dutyPage7Text;
    private TextView ignRpmText, ignTpsText, ignAfrText, footerLabel3, ignInjText, ignDutyText;
    private TextView rpmPage9Text, tpsPage9Text, afrPage9Text, footerLabel2, injPage9Text, etcPage9Text, dutyView;
    private TextView accel2RpmText, accel2TpsText, accel2AfrText, accel2IgnText, accel2InjText, accel2EtcText, accel2DutyText;
    private TextView fuelMenuPage, fuel2MenuPage, fuelTempMenuPage, ignMenuPage;



    /**
     * Formats the reading selected by prefix from currentValue, which is rescaled in place, so it
     * holds the changed value afterwards. Unknown prefixes do nothing. This touches Views, so it
     * must run on the UI thread.
     */
    @SuppressLint("SetTextI18n")
    private void updateReadout(byte prefix, int value) {
        TextView targetView;
        switch (prefix) {
            case 1:
                // The ones digit is dropped and a literal 0 is shown in its place. For example,
                // 1234 is shown as "1230 ", and currentValue is left at 123.
                currentValue /= 10;
                rpmValue.setText(String.valueOf(currentValue) + String.valueOf(0) + " ");
                targetView = idleRpmText;
                targetView.setText(rpmValue.getText());
                rpmPage2Text.setText(rpmValue.getText());
                rpmPage3Text.setText(rpmValue.getText());
                accelRpmText.setText(rpmValue.getText());
                fuelRpmText.setText(rpmValue.getText());
                fuel2RpmText.setText(rpmValue.getText());
                rpmPage7Text.setText(rpmValue.getText());
                ignRpmText.setText(rpmValue.getText());
                rpmPage9Text.setText(rpmValue.getText());
                targetView = accel2RpmText;
                targetView.setText(rpmValue.getText());
                break;
            case 2:
                // The value is in tenths of a percent, and the tenths digit is not shown. For
                // example, 456 is shown as "  45 %" and 1000 as "100 %". The two leading spaces
                // keep the width when there is no hundreds digit.
                digitHigh = currentValue / 1000;
                digitMid = (currentValue % 1000) / 100;
                digitLow = (currentValue % 100) / 10;
                digitOnes = currentValue % 10;

                targetView = tpsValue;
                if (digitHigh == 0)
                    targetView.setText(getString(R.string.tps_str) + "  " +
                            digitMid + digitLow + " %");
                else
                    targetView.setText(getString(R.string.tps_str) +
                            digitHigh + digitMid + digitLow + " %");
                idleTpsText.setText(tpsValue.getText());
                tpsPage2Text.setText(tpsValue.getText());
                footerLabel1.setText(tpsValue.getText());
                accelTpsText.setText(tpsValue.getText());
                fuelTpsText.setText(tpsValue.getText());
                fuel2TpsText.setText(tpsValue.getText());
                tpsPage7Text.setText(tpsValue.getText());
                ignTpsText.setText(tpsValue.getText());
                tpsPage9Text.setText(tpsValue.getText());
                targetView = accel2TpsText;
                targetView.setText(tpsValue.getText());
                break;
            case 3:
                // The value is in tenths. For example, 147 is shown as " 14.7" and 95 as "   9.5".
                // The padding keeps the width the same.
                digitHigh = currentValue / 100;
                digitMid = (currentValue % 100) / 10;
                digitLow = currentValue % 10;

                targetView = afrValue;
                if (digitHigh == 0)
                    targetView.setText(getString(R.string.afr_str) + "   " +
                            digitMid + "." + digitLow);
                else
                    targetView.setText(getString(R.string.afr_str) + " " +
                            digitHigh + digitMid + "." + digitLow);
                idleAfrText.setText(afrValue.getText());
                afrPage2Text.setText(afrValue.getText());
                afrPage3Text.setText(afrValue.getText());
                accelAfrText.setText(afrValue.getText());
                fuelAfrText.setText(afrValue.getText());
                fuel2AfrText.setText(afrValue.getText());
                afrPage7Text.setText(afrValue.getText());
                ignAfrText.setText(afrValue.getText());
                afrPage9Text.setText(afrValue.getText());
                targetView = accel2AfrText;
                targetView.setText(afrValue.getText());
                break;
            case 4:
                // The value is tenths of a degree offset by 1000, and anything below 1000 is
                // negative. For example, 1125 is shown as " 12.5 '" and 950 as "- 5.0 '".
                if (currentValue >= 1000) {
                    currentValue -= 1000;
                    digitHigh = currentValue / 100;
                    digitMid = (currentValue % 100) / 10;
                    digitLow = currentValue % 10;

                    targetView = ignitionValue;
                    if (digitHigh == 0)
                        targetView.setText(getString(R.string.ign_str) + "   " +
                                digitMid + "." + digitLow + " '");
                    else
                        targetView.setText(getString(R.string.ign_str) + " " +
                                digitHigh + digitMid + "." + digitLow + " '");
                } else {
                    currentValue = 1000 - currentValue;
                    digitHigh = currentValue / 100;
                    digitMid = (currentValue % 100) / 10;
                    digitLow = currentValue % 10;

                    targetView = ignitionValue;
                    if (digitHigh == 0)
                        targetView.setText(getString(R.string.ign_str) + "- " +
                                digitMid + "." + digitLow + " '");
                    else
                        targetView.setText(getString(R.string.ign_str) + "-" +
                                digitHigh + digitMid + "." + digitLow + " '");
                }
                idleIgnText.setText(ignitionValue.getText());
                ignPage2Text.setText(ignitionValue.getText());
                footerLabel4.setText(ignitionValue.getText());
                accelIgnText.setText(ignitionValue.getText());
                fuelIgnText.setText(ignitionValue.getText());
                fuel2IgnText.setText(ignitionValue.getText());
                ignPage7Text.setText(ignitionValue.getText());
                footerLabel3.setText(ignitionValue.getText());
                footerLabel2.setText(ignitionValue.getText());
                targetView = accel2IgnText;
                targetView.setText(ignitionValue.getText());
                break;
            case 5:
                // Values under 50 pass through unchanged, and larger ones lose their last digit.
                // For example, 1234 becomes 123, shown as "  1.23ms", and 45 is shown as "
                // 0.45ms".
                if (currentValue < 50) currentValue *= 10;
                currentValue /= 10;

                digitHigh = currentValue / 1000;
                digitMid = (currentValue % 1000) / 100;
                digitLow = (currentValue % 100) / 10;
                digitOnes = currentValue % 10;

                targetView = injectionValue;
                if (digitHigh == 0)
                    targetView.setText(getString(R.string.inj_str) + "  " +
                            digitMid + "." + digitLow + digitOnes + "ms");
                else
                    targetView.setText(getString(R.string.inj_str) +
                            digitHigh + digitMid + "." + digitLow + digitOnes + "ms");
                idleInjText.setText(injectionValue.getText());
                injPage2Text.setText(injectionValue.getText());
                injPage3Text.setText(injectionValue.getText());
                accelInjText.setText(injectionValue.getText());
                fuelInjText.setText(injectionValue.getText());
                fuel2InjText.setText(injectionValue.getText());
                injPage7Text.setText(injectionValue.getText());
                ignInjText.setText(injectionValue.getText());
                injPage9Text.setText(injectionValue.getText());
                accel2InjText.setText(injectionValue.getText());

                // Загрузка форсунки в процентах от периода цикла
                int injectorLoad = 0;
                // Load is injection time as a percentage of 20000000 / (rpm / 6). For example, rpm
                // 6000 gives 20000000 / 1000 = 20000, and an injectionTime of 18000 gives 1800000
                // / 20000 = 90, which shows red. The rpm / 6 guard avoids dividing by zero when
                // rpm is below 6, and the load then stays 0, which shows green. Because the load
                // is an integer, only 89 leaves the colour unchanged.
                if (rpm / 6 > 0) injectorLoad = (injectionTime * 100) / (20000000 / (rpm / 6));

                // Между 88 и 90 % цвет остаётся прежним
                if (injectorLoad >= 90 || injectorLoad <= 88) {
                    if (injectorLoad >= 90) injectionValue.setTextColor(Color.RED);
                    else injectionValue.setTextColor(Color.GREEN);

                    // The colour just set is copied to the page mirrors. fuel2InjText is left out
                    // here because prefix 52 colours it from its own injection time.
                    idleInjText.setTextColor(injectionValue.getTextColors());
                    injPage2Text.setTextColor(injectionValue.getTextColors());
                    injPage3Text.setTextColor(injectionValue.getTextColors());
                    accelInjText.setTextColor(injectionValue.getTextColors());
                    fuelInjText.setTextColor(injectionValue.getTextColors());
                    injPage7Text.setTextColor(injectionValue.getTextColors());
                    ignInjText.setTextColor(injectionValue.getTextColors());
                    injPage9Text.setTextColor(injectionValue.getTextColors());
                }

                // Uses the stored dutyRaw, not currentValue. Leading zeros are blanked but inner
                // zeros are kept. For example, 5 is shown as "    5 kpa", 95 as "  95 kpa" and 105
                // as "105 kpa".
                digitHigh = dutyRaw / 100;
                digitMid = (dutyRaw % 100) / 10;
                digitLow = dutyRaw % 10;

                targetView = dutyValue;

                if (digitHigh == 0)
                    targetView.setText(getString(R.string.duty_str) + "  ");
                else
                    targetView.setText(getString(R.string.duty_str) + digitHigh);

                if (digitMid == 0 && digitHigh == 0) dutyValue.setText(dutyValue.getText() + "  ");
                else dutyValue.setText(dutyValue.getText() + "" + digitMid);

                // The text is built in three setText steps, each reading the previous text back,
                // so the copies below must come after this line.
                dutyValue.setText("" + dutyValue.getText() + digitLow + " kpa");

                dutyValueCopy.setText(dutyValue.getText());
                dutyPage2Text.setText(dutyValue.getText());

                labelView.setText(dutyValue.getText());
                accelDutyText.setText(dutyValue.getText());
                fuelDutyText.setText(dutyValue.getText());
                fuel2DutyText.setText(dutyValue.getText());
                dutyPage7Text.setText(dutyValue.getText());

                ignDutyText.setText(dutyValue.getText());

                targetView = dutyView;
                targetView.setText(dutyValue.getText());
                break;
            case 6:
                // The value is whole degrees offset by 100, and anything below 100 is negative.
                // For example, 185 is shown as "   85 'c" and 70 as " -30 'c".
                if (currentValue >= 100) {
                    currentValue -= 100;
                    digitHigh = currentValue / 100;
                    digitMid = (currentValue % 100) / 10;
                    digitLow = currentValue % 10;

                    targetView = coolantValue;
                    if (digitHigh != 0)
                        targetView.setText(getString(R.string.etc_str) + " " + digitHigh);
                    else
                        targetView.setText(getString(R.string.etc_str) + "   ");
                } else {
                    currentValue = 100 - currentValue;
                    digitHigh = currentValue / 100;
                    digitMid = (currentValue % 100) / 10;
                    digitLow = currentValue % 10;

                    targetView = coolantValue;
                    if (digitHigh != 0)
                        targetView.setText(getString(R.string.etc_str) + " -" + digitHigh);
                    else
                        targetView.setText(getString(R.string.etc_str) + " -");
                }

                if (digitMid == 0 && digitHigh == 0) coolantValue.setText(coolantValue.getText() + "  ");
                else coolantValue.setText(coolantValue.getText() + "" + digitMid);

                // This completes the coolant text. The mirrors and menu titles below read it back,
                // so they must stay after this line.
                coolantValue.setText("" + coolantValue.getText() + digitLow + " 'c");

                idleEtcText.setText(coolantValue.getText());
                etcPage2Text.setText(coolantValue.getText());
                etcPage3Text.setText(coolantValue.getText());
                accelEtcText.setText(coolantValue.getText());
                fuelEtcText.setText(coolantValue.getText());
                fuel2EtcText.setText(coolantValue.getText());
                etcPage7Text.setText(coolantValue.getText());
                etcPage9Text.setText(coolantValue.getText());
                accel2EtcText.setText(coolantValue.getText());
                // The menu titles include the current coolant text, so they are refreshed only
                // when prefix 6 arrives.
                fuelMenuPage.setText(getString(R.string.fuel_str) + "_" + coolantValue.getText()
                        + "_" + accel2DutyText.getText());
                fuel2MenuPage.setText(getString(R.string.fuel_str2) + "_" + coolantValue.getText()
                        + "_" + fuel2DutyText.getText());
                fuelTempMenuPage.setText(getString(R.string.fuel_temp_str) + "_" +
                        coolantValue.getText() + " " + accel2DutyText.getText());

                targetView = ignMenuPage;
                targetView.setText(getString(R.string.ignition_str) + "_" +
                        coolantValue.getText() + "_" + dutyValue.getText());
                break;
            case 52:
                // Values under 50 come through the multiply and divide unchanged, and larger ones
                // lose their last digit, as in prefix 5. The digits split below are not displayed
                // here.
                if (currentValue < 50) currentValue *= 10;
                currentValue /= 10;

                digitHigh = currentValue / 1000;
                digitMid = (currentValue % 1000) / 100;
                digitLow = (currentValue % 100) / 10;
                digitOnes = currentValue % 10;

                // Загрузка форсунки в процентах от периода цикла
                int fuel2Load = 0;
                if (rpm / 6 > 0) fuel2Load = (fuel2InjectionTime * 100) / (20000000 / (rpm / 6));

                // 90 or more shows red and 88 or less shows yellow. Exactly 89 returns without
                // touching the colour, so the previous colour stays.
                if (fuel2Load >= 90) fuel2InjText.setTextColor(Color.RED);
                else if (fuel2Load > 88) return;
                else fuel2InjText.setTextColor(Color.YELLOW);
                break;
            default:
                break;
        }
    }

}

/*
 * Holds static, mutable values that any code in the app can read or change, plus an email check, a
 * number check and a one-button alert. Fields start at 0, "0", an empty string or a preset label;
 * nothing in this class resets them.
 */
package com.jalrenix.metrimonial.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Constant {
    public static String UserType="User";
    public static String BusinessType="business Owner";
    public static String UserId="";
    public static final String MSG_INTERNETERROR =  "Internet connection is not available.";
    public static String CHANGEPROFILEPIC="0";
    public static String Editprofileimge="0";
    public static int NOTIFCITION=0;



    public static String name="";
    public static String email_id="";
    public static String contact_number="";
    public static String pass="";
    public static String confirm_pass="";
    public static String skip_login="";
    public static String pobox="";
    public static String business_name="";
    public static String address="";
    public static String businesss_name="";
    public static String city="";
    public static String language_type="english";
    public static String select_type="";

    public static int boduytpe=0;
    public static int statePosition=0;
    public static int cityPosition=0;
    public static int profilefor=0;

    public static int genderPostion=0;
    public static int ageposition=0;
    public static int manglicPosition=0;

    public static int heightPosition=0;
    public static int marritalstatusPosition=0;
    public static int bloodGroupPosition=0;

    public static int phycicalstatus=0;

    public static int rashiPosition=0;
    public static int castPosition=0;
    public static int skinposition=0;

    public static int drinkPosition=0;
    public static int smokeposition=0;
    public static int subcastPostion=0;

    public static int mothersubcastposition=0;
    public static int educationPosition=0;
    public static int educationdetailPosition=0;

    public static int employedPosition=0;
    public static int occupationPosition=0;
    public static int fatheroccupation=0;

    public static int motheroccupation=0;
    public static int incom=0;
    public static int occupationdetailposition=0;

    public static int complesionPosition=0;
    public static int prefenceposition=0;


    public static boolean emailValidator(String email) {
        Pattern pattern;
        Matcher matcher;
        final String EMAIL_PATTERN = "^[_A-Za-z0-9-]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";
        // The pattern is compiled again on every call.
        pattern = Pattern.compile(EMAIL_PATTERN);
        matcher = pattern.matcher(email);
        return matcher.matches();
    }
    public static boolean isNumeric(String str)
    {
        // For example, "-12.5" and "7" match, but "+3", ".5" and "1." do not; a null str throws
        // NullPointerException.
        return str.matches("-?\\d+(\\.\\d+)?");  //match a number with optional '-' and decimal.
    }

    /**
     * Shows a light device-default dialog with the given title and text and a single "Dismiss"
     * button that cancels it.
     */
    public static void showAlertDialog(String title, String str,
                                       Context context, boolean isCancelable) {

        AlertDialog.Builder normalDialog ;

            normalDialog = new AlertDialog.Builder(context,AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
            normalDialog.setMessage(str);
            normalDialog.setTitle(title);
        normalDialog.setNegativeButton("Dismiss",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface arg0, int arg1) {
                        arg0.cancel();
                    }
                });
        // Any exception from show is swallowed, so a dialog that cannot be shown fails without a
        // trace.
        try {
            normalDialog.show();
        } catch (Exception e) {
        }


    }
}

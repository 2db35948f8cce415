/*
 * Static helpers shared by the screens: decrypting strings, turning dates into and out of one
 * fixed text pattern, reading and writing preferences, checking for a network, and showing a
 * simple alert. Plain strings go to the "MyPreferences" file, while objects are stored as Gson
 * JSON in a separate "MyPreferencesObject" file. A key must therefore be read back with the same
 * pair of methods it was written with.
 */
package app.openconnect;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;

import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.net.URLDecoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class UtilHelper {

    /**
     * Decrypts through AESHelper, reads the bytes as UTF-8 and then URL-decodes the text; any
     * exception is logged and an empty string is returned.
     */
    public static String decryption(String encString){
        String decStringFinal ="";
        try {
            AESHelper aesHelper = new AESHelper();
            byte[] data = aesHelper.decrypt(encString);
            String decString = new String(data, "UTF-8");
            decStringFinal = URLDecoder.decode(decString, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return decStringFinal;
    }

    public static String getStringFromDate(Date date){
        // The pattern is month/day/four-digit year with 24-hour time; a new formatter on each call
        // means no SimpleDateFormat instance is shared between threads.
        SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
        return sdf.format(date);
    }

    public static Date getDateFromString(String date) throws ParseException {
        SimpleDateFormat formatter=new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
        Calendar c = Calendar.getInstance();
        // Throws ParseException when the text does not start with that pattern; the Calendar round
        // trip keeps the same instant.
        c.setTime(formatter.parse(date));
        return new Date(c.getTimeInMillis());
    }

    public static void setStringPref(String key,String val,Context context){
        SharedPreferences preferences=context.getSharedPreferences("MyPreferences", context.MODE_PRIVATE);
        SharedPreferences.Editor editor=preferences.edit();
        editor.putString(key,val);
        // commit writes synchronously, so the value is stored before the method returns.
        editor.commit();
    }
    public static String getStringPref(String key ,Context context){
        SharedPreferences preferences=context.getSharedPreferences("MyPreferences", context.MODE_PRIVATE);
        // A missing key reads as an empty string.
        return preferences.getString(key,"");
    }

    public static void setObjectPref(String key,Object obj,Context context){
        SharedPreferences preferences=context.getSharedPreferences("MyPreferencesObject", context.MODE_PRIVATE);
        SharedPreferences.Editor editor=preferences.edit();
        editor.putString(key, new Gson().toJson(obj));
        editor.commit();
    }

    /**
     * type must be a java.lang.reflect.Type, such as a Class like ExpiryResponse.class; it is cast
     * before Gson parses the stored JSON.
     */
    public static Object getObjectPref(String key,Context context, Object type){
        SharedPreferences preferences=context.getSharedPreferences("MyPreferencesObject", context.MODE_PRIVATE);
        return new Gson().fromJson(
                preferences.getString(key, ""), (Type) type);
    }

    public static Boolean CheckInternet(Context context){
        ConnectivityManager connec = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // No active network counts as offline, and the alert is shown here before returning false.
        if(connec.getActiveNetworkInfo() == null){
            UtilHelper.showAlert("Please connect your device to the internet",context);
            return false;
        }else{
            return true;
        }
    }

    public static void showAlert(String msg, Context context){
        new AlertDialog.Builder(context)
                .setTitle("Acme Tunnel")
                .setMessage(msg)
                .setCancelable(false)
                .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                    }
                }).show();
    }
}

/*
 * Debug helpers that prefix a message with the caller's source file and line number. The text goes
 * either to the verbose log under a fixed tag or into an info dialog with a single OK button.
 */
package org.garvivo.android.peso04wallpaper;

import android.app.AlertDialog;
import android.content.Context;
import android.util.Log;

class Logger 
{
    public static void log(String aMsg)
    {
        // Frame 0 is this method, so index 1 is the direct caller; calling through another helper
        // would report that helper instead.
        StackTraceElement ste = new Throwable().getStackTrace()[1];

        String msg = "";
        msg += "[" + ste.getFileName() + ":" + ste.getLineNumber() + "] " + aMsg;
        Log.v("Garvivo", msg);
    }
    
    public static void alert(Context context, String aMsg)
    {
        // Same caller lookup as log(), but the file and line become the dialog title.
        StackTraceElement ste = new Throwable().getStackTrace()[1];

        String title = "";
        title += "[" + ste.getFileName() + ":" + ste.getLineNumber() +"]";
        
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
        alertDialogBuilder.setTitle(title);
        alertDialogBuilder.setMessage(aMsg);
        alertDialogBuilder.setIcon(android.R.drawable.ic_dialog_info);
        alertDialogBuilder.setPositiveButton("OK", null);
        alertDialogBuilder.show();
    }
}

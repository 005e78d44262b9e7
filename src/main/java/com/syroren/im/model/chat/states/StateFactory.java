/*
 * Converts message states to a compact string form and back, so a state can be stored as text.
 * makeState reads the name before the first underscore and builds the matching state object, and
 * makeString reverses this with instanceof checks. Failed is the one state that carries data,
 * written as the name, the error code and the description joined by underscores.
 */
package com.syroren.im.model.chat.states;

import com.syroren.im._internals.log.Log;
import com.syroren.im._internals.log.trace.Trace;
import com.syroren.im.model.chat.Message;

public final class StateFactory {
    private static final String Init = "Init";
    private static final String Preparing = "Preparing";
    private static final String Delivering = "Delivering";
    private static final String Failed = "Failed";
    private static final String Archived = "Archived";
    private static final String Revoked = "Revoked";

    // Failed_code_desc

    public static Message.State makeState(String st) {
        Message.State state = null;

        // The limit of 3 keeps any underscores inside the description: "Failed_404_not_found"
        // splits into "Failed", "404" and "not_found". A name without underscores gives a
        // one-element array.
        String[] array = st.split("_", 3);
        String stateName = array[0];
        switch (stateName) {
            case Init:
                state = new Init();
                break;
            case Preparing:
                state = new Preparing();
                break;
            case Delivering:
                state = new Delivering();
                break;
            case Archived:
                state = new Archived();
                break;
            case Failed: {
                // A Failed string that lacks a code or a description, or has a non-numeric code,
                // throws here instead of returning null.
                int codeNumber = Integer.parseInt(array[1]);
                String codeDesc = array[2];
                com.syroren.im.Error error = new com.syroren.im.Error(codeNumber, codeDesc);

                state = new Failed(error);
            }
            break;
            case Revoked:
                state = new Revoked();
                break;
            default:
                Log.e("MessageState", Trace.once().method("makeState").info("未支持的state类型:", stateName));
                break;
        }

        // Unknown names reach this point with state still null, so they are logged twice and null
        // is returned.
        if (state == null) {
            Log.e("MessageState", Trace.once().method("makeState").info("BUGY! 未支持的state类型:", st));
        }

        return state;
    }

    public static String makeString(Message.State state) {
        String st = null;

        // Unknown state types, and null, match no branch and return null.
        if (state instanceof Init) {
            st = Init;
        } else if (state instanceof Preparing) {
            st = Preparing;
        } else if (state instanceof Delivering) {
            st = Delivering;
        } else if (state instanceof Archived) {
            st = Archived;
        } else if (state instanceof Failed) {
            Failed f = (Failed) state;
            // Gives the form makeState parses: code 404 with desc "not found" becomes
            // "Failed_404_not found".
            st = String.format("%s_%s_%s", Failed, f.error.code, f.error.desc);
        } else if (state instanceof Revoked) {
            st = Revoked;
        }

        if (st == null) {
            Log.e("MessageState", Trace.once().method("makeString").info("st", st));
        }

        return st;
    }
}

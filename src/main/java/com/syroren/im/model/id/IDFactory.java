/*
 * Converts strings into Identifiable ids and back by asking the registered extensions in the order
 * they were registered. The first non-null answer is returned, and null is returned when no
 * extension handles the input. The extension list is static and shared by all callers.
 */
package com.syroren.im.model.id;

import android.support.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

public class IDFactory {

  static List<Extension> extensions = new ArrayList<>();

  public static Identifiable makeId(@NonNull String s) {
    Identifiable identifiable = null;
    for (Extension extension : extensions) {
      identifiable = extension.makeId(s);
      if (identifiable != null) break;
    }
    return identifiable;
  }

  public static String makeString(@NonNull Identifiable identifiable) {
    String s = null;
    for (Extension extension : extensions) {
      s = extension.makeString(identifiable);
      if (s != null) break;
    }
    return s;
  }

  public static void registerExtension(@NonNull Extension extension) {
    // Duplicates are not checked, so registering the same extension twice makes it run twice.
    extensions.add(extension);
  }

  public interface Extension {

    Identifiable makeId(String s);

    String makeString(Identifiable id);
  }
}

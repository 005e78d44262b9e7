/*
 * Base for ids that expose a numeric value. The static equals treats two ids as equal when one's
 * class is assignable from the other's and their numeric ids match, and it returns false if either
 * id is null.
 */
package com.syroren.im.model.id;

public abstract class Identifiable {

  public abstract long getId();

  public static boolean equals(Identifiable idA, Identifiable idB) {
    if (idA == null) return false;
    if (idB == null) return false;
    if (idA == idB) return true;
    if (!idB.getClass().isAssignableFrom(idA.getClass())
        && !idA.getClass().isAssignableFrom(idB.getClass())) return false;
    return idA.getId() == idB.getId();
  }
}

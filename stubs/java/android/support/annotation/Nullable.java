// Stand-in for the support annotations' Nullable, which no registry here serves.
package android.support.annotation;

public @interface Nullable {
}

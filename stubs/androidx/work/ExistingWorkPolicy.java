// Stand-in for androidx.work.ExistingWorkPolicy (see Data): what to do when unique work of that name is still there.
package androidx.work;

public enum ExistingWorkPolicy {
    REPLACE, KEEP
}

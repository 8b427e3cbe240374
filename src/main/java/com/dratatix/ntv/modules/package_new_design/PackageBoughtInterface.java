package com.dratatix.ntv.modules.package_new_design;

/**
 * Implemented by the activity that hosts the package tabs; a tab calls it after a package was
 * bought.
 */
public interface PackageBoughtInterface {
    void pacakgebought(boolean bought);
}

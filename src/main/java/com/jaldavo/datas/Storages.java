/*
 * Holds two shared static File references, null until assigned.
 */
package com.jaldavo.datas;

import java.io.File;

public final class Storages {
    public static File mainFolder;
    public static File games;

}

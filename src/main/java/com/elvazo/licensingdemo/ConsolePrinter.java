/*
 * Prints a caption, then a value or every item of a result page, to standard output, always ending
 * with an empty line.
 */
package com.elvazo.licensingdemo;

import com.labs64.netlicensing.domain.vo.Page;

public final class ConsolePrinter {

    public static void printValue(String txt, Object value) {
        System.out.println(txt);
        System.out.println(value);
        System.out.println();
    }

    public static void printPage(String txt, Page<?> page) {
        System.out.println(txt);
        // A null or empty page prints just the caption and the empty line.
        if (page != null && page.hasContent()) {
            for (Object item : page.getContent()) {
                System.out.println(item);
            }
        }
        System.out.println();
    }
}

// Stand-in for android-pdfview (com.joanzapata.pdfview.b.c, the page-change listener).
package com.joanzapata.pdfview.b;

public interface c {

    void onPageChanged(int page, int pageCount);
}

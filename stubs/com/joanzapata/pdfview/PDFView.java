// Stand-in for android-pdfview (com.joanzapata.pdfview.PDFView). Plain: there is no PDF renderer here.
// The configurator keeps the file, default page and listener; load() shows nothing and reports the
// default page with a page count of 0 (no page could be read).
package com.joanzapata.pdfview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

import java.io.File;

public class PDFView extends SurfaceView {

    private File file;
    private int currentPage = 0;

    public PDFView(Context context) {
        super(context);
    }

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** fromFile(file): a configurator for loading it. */
    public a_2 a(File file) {
        return new a_2(file);
    }

    public File getFile() {
        return file;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    /** Configurator of a load. */
    public class a_2 {
        private final File file;
        private int defaultPage = 1;
        private com.joanzapata.pdfview.b.c listener;

        a_2(File file) {
            this.file = file;
        }

        /** Default page (1-based). */
        public a_2 a(int page) {
            this.defaultPage = page;
            return this;
        }

        public a_2 a(com.joanzapata.pdfview.b.c listener) {
            this.listener = listener;
            return this;
        }

        /** Load. */
        public void a() {
            PDFView.this.file = file;
            PDFView.this.currentPage = defaultPage;
            if (listener != null) {
                listener.onPageChanged(defaultPage, 0);
            }
        }
    }
}

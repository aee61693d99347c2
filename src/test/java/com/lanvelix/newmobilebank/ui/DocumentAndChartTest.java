package com.lanvelix.newmobilebank.ui;

import static com.lanvelix.newmobilebank.ui.WebPageStage.next;
import static com.lanvelix.newmobilebank.ui.WebPageStage.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.garretor.bank.mobile.R;
import com.joanzapata.pdfview.PDFView;
import com.lanvelix.cbframework.CBConstant;
import com.lanvelix.mobilebank.activity.fund.OPenPDFActivity;
import com.talvivex.android.libtc.chart.candle.CandleChart;
import com.talvivex.android.libtc.chart.candle.CandleChartView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import standin.StandInServer;

/** Documents a fund page opens (PDF, Word) and the candle chart a quote page lays over itself. */
@RunWith(RobolectricTestRunner.class)
public class DocumentAndChartTest {

	private final WebPageStage stage = new WebPageStage();

	@Before
	public void setUp() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		WebPageStage.startBank();
		stage.openPage();
	}

	@After
	public void tearDown() {
		StandInServer.FILES.clear();
		StandInServer.QUOTES.clear();
		WebPageStage.stopBank();
	}

	private OPenPDFActivity openDocument(String name) throws Exception {
		stage.call("openPDF", new JSONObject().put("adLink", CBConstant.URL_BASE + "files/" + name).put("pageTitle", "基金合同")
				.put("pst", name));
		return next(OPenPDFActivity.class);
	}

	@Test
	public void pdfIsDownloadedAndShown() throws Exception {
		StandInServer.FILES.put("contract.pdf", "%PDF-1.4\n%%EOF\n".getBytes("US-ASCII"));
		OPenPDFActivity viewer = openDocument("contract.pdf");
		final PDFView pdf = (PDFView) viewer.findViewById(R.id.pdf_view);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return pdf.getFile() != null;
			}
		});
		assertEquals("%PDF-1.4\n%%EOF\n", new String(Files.readAllBytes(pdf.getFile().toPath()), "US-ASCII"));
		assertEquals("基金合同", ((TextView) viewer.findViewById(R.id.com_header_title)).getText().toString());
	}

	@Test
	public void wordDocumentIsConvertedToHtml() throws Exception {
		InputStream in = getClass().getResourceAsStream("/com/lanvelix/mobilebank/activity/fund/prospectus.doc");
		ByteArrayOutputStream doc = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		for (int n; (n = in.read(buf)) > 0;) {
			doc.write(buf, 0, n);
		}
		StandInServer.FILES.put("prospectus.doc", doc.toByteArray());
		OPenPDFActivity viewer = openDocument("prospectus.doc");
		final WebView page = (WebView) viewer.findViewById(R.id.doc_view);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return shadowOf(page).getLastLoadedUrl() != null;
			}
		}, 20000);
		String url = shadowOf(page).getLastLoadedUrl();
		assertTrue(url, url.startsWith("file://"));
		String html = new String(Files.readAllBytes(new File(url.substring("file://".length())).toPath()), "UTF-8");
		assertTrue(html, html.startsWith("<html><body>"));
		assertTrue(html, html.contains("Fund prospectus"));
		assertTrue(html, html.contains("<table"));
		assertTrue(html, html.contains("1.5%"));
		assertTrue(html, html.matches("(?s).*</table><p>End\\s*</p>.*"));
		assertEquals(View.VISIBLE, page.getVisibility());
	}

	@Test
	public void missingDocumentShowsTheNoticeImage() throws Exception {
		OPenPDFActivity viewer = openDocument("gone.pdf");
		final View notice = viewer.findViewById(R.id.docx_view);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return notice.getVisibility() == View.VISIBLE;
			}
		});
		assertNull(((PDFView) viewer.findViewById(R.id.pdf_view)).getFile());
	}

	@Test
	public void candleChartShowsTheBanksQuotesTakesADayAddedAndGoesAway() throws Exception {
		StandInServer.Quotes q = new StandInServer.Quotes(12000, "20240102093000");
		q.days.add(new int[] { 25, 50, 80, -10 });
		q.days.add(new int[] { 30, -20, 60, -40 });
		q.days.add(new int[] { -20, 10, 40, -30 });
		StandInServer.QUOTES.put("30", q);

		stage.call("create", new JSONObject().put("top_height", "60").put("bottom_height", "360"));
		stage.call("start", new JSONObject().put("url", CBConstant.URL_BASE + "chart/getGZipRateRange?type=30&available=2"));
		final View[] chart = new View[1];
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				chart[0] = WebPageStage.find(stage.page.getWindow().getDecorView(), CandleChartView.class);
				return chart[0] != null && chart[0].findViewById(R.id.ll_chart_header).getVisibility() == View.VISIBLE;
			}
		});
		assertEquals(View.VISIBLE, chart[0].getVisibility());
		// the header shows the last day (the data set ends with a padding copy of it)
		assertEquals("2024-01-04", ((TextView) chart[0].findViewById(R.id.tv_chart_date)).getText().toString());
		assertEquals("120.10", ((TextView) chart[0].findViewById(R.id.tv_chart_close)).getText().toString());
		// a day the bank adds reaches the chart with its next update (every 5 s)
		final CandleChart candles = WebPageStage.find(chart[0], CandleChart.class);
		q.days.add(new int[] { 10, 30, 50, 0 });
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return candles.R().candles.size() == 4;
			}
		});

		stage.call("dismiss", new JSONObject());
		WebPageStage.idle();
		assertNull(WebPageStage.find(stage.page.getWindow().getDecorView(), CandleChartView.class));
	}

	@Test
	public void chartWhoseQuotesCannotBeFetchedStopsItsProgress() throws Exception {
		stage.call("create", new JSONObject().put("top_height", "60").put("bottom_height", "360"));
		// the bank has no quotes of this type (404)
		stage.call("start", new JSONObject().put("url", CBConstant.URL_BASE + "chart/getGZipRateRange?type=99&available=2"));
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				View chart = WebPageStage.find(stage.page.getWindow().getDecorView(), CandleChartView.class);
				return chart != null && chart.findViewById(R.id.pb_chart).getVisibility() == View.GONE;
			}
		});
	}
}

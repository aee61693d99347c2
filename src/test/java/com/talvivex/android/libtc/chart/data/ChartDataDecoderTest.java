package com.talvivex.android.libtc.chart.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.talvivex.android.libtc.chart.candle.CandleData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ChartDataDecoderTest {

    private static final String CHARS = "l i g a y z j e o q x 8 p 5 w 1 k 2 c 4 r 3 v # u n $ t h f b s m d - 0 6 7 9";
    private static final String PATHS = "1010101 1010100 1000101 1000100 110001 110000 101011 100011 100001 100000 011111 11111 011110 11110 011101 11101 011100 11100 011011 11011 011010 11010 011001 11001 011000 010111 10111 010110 10110 010101 010100 10100 10011 10010 0100 0011 0010 0001 0000";

    private CandleData decoded;
    private String error;

    /** One record: an unused int, the bit count, then the prefix-coded text packed MSB first. */
    private static void writeRecord(ByteArrayOutputStream out, String text) {
        String[] chars = CHARS.split(" ");
        String[] paths = PATHS.split(" ");
        Map<Character, String> code = new HashMap<Character, String>();
        for (int i = 0; i < chars.length; i++) {
            code.put(chars[i].charAt(0), paths[i]);
        }
        StringBuilder bits = new StringBuilder();
        for (char c : text.toCharArray()) {
            bits.append(code.get(c));
        }
        writeInt(out, 0);
        writeInt(out, bits.length());
        byte[] packed = new byte[(bits.length() + 7) / 8];
        for (int i = 0; i < bits.length(); i++) {
            if (bits.charAt(i) == '1') {
                packed[i / 8] |= (byte) (0x80 >> (i % 8));
            }
        }
        out.write(packed, 0, packed.length);
    }

    private static void writeInt(ByteArrayOutputStream out, int v) {
        out.write(v >>> 24);
        out.write(v >>> 16);
        out.write(v >>> 8);
        out.write(v);
    }

    /** Decodes the payload and waits for the callbacks on the main thread. */
    private void decode(ByteArrayOutputStream payload, ChartConfig config) {
        ChartDataDecoder.decode(new ByteArrayInputStream(payload.toByteArray()), config,
                new ChartDataDecoder.DecodeListener() {
                    @Override
                    public void kChartDataDecodeDone(CandleData chartData) {
                        decoded = chartData;
                    }

                    @Override
                    public void kChartDataDecodeError(String e) {
                        error = e;
                    }
                });
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void decodesQuotesIntoCandlesWithPaddingPoints() {
        ByteArrayOutputStream payload = new ByteArrayOutputStream();
        writeInt(payload, 2);
        // base price 12000, open +25, close +50, high +80, low -10, start 2024-01-02 09:30:00
        writeRecord(payload, "12000#0#25#50#80#-10#20240102093000");
        // one day later: open +30, close -20, high +60, low -40
        writeRecord(payload, "30#-20#60#-40#1d");

        ChartConfig config = new ChartConfig();
        config.gzipped = false;
        config.showMa5 = false;
        config.showMa10 = false;
        config.showMa20 = false;
        config.title = "30";
        config.subtitle = "日K";

        decode(payload, config);

        assertEquals(null, error);
        assertNotNull(decoded);
        assertEquals(2, decoded.candles.size());
        assertEquals(4, decoded.m());
        List<a.a.a.a.a.e.h> entries = ((a.a.a.a.a.e.g) decoded.getDataSet().l().get(0)).getEntries();
        assertEquals(4, entries.size());

        a.a.a.a.a.e.h first = entries.get(1);
        assertEquals(120.25f, first.e(), 0.001f);
        assertEquals(120.50f, first.d(), 0.001f);
        assertEquals(120.80f, first.b(), 0.001f);
        assertEquals(119.90f, first.c(), 0.001f);
        assertEquals("2024-01-02", first.g());
        assertEquals("日K", first.h());
        assertFalse(first.d);

        a.a.a.a.a.e.h second = entries.get(2);
        assertEquals(120.30f, second.e(), 0.001f);
        assertEquals(119.80f, second.d(), 0.001f);
        assertEquals(120.60f, second.b(), 0.001f);
        assertEquals(119.60f, second.c(), 0.001f);
        assertEquals("2024-01-03", second.g());

        // padding copies of the first and last candle at x 0 and x n + 1
        assertTrue(entries.get(0).d);
        assertEquals(0, entries.get(0).getXIndex());
        assertEquals(120.25f, entries.get(0).e(), 0.001f);
        assertTrue(entries.get(3).d);
        assertEquals(3, entries.get(3).getXIndex());
        assertEquals(119.80f, entries.get(3).d(), 0.001f);
    }

    @Test
    public void brokenRecordIsReportedAsAnErrorAndNotAsData() {
        ByteArrayOutputStream payload = new ByteArrayOutputStream();
        writeInt(payload, 2);
        writeRecord(payload, "12000#0#25#50#80#-10#20240102093000");
        // the second record claims more bits than a record can hold
        writeInt(payload, 0);
        writeInt(payload, 99999);
        ChartConfig config = new ChartConfig();
        config.gzipped = false;

        decode(payload, config);

        assertTrue(error, error.startsWith("Data index:1"));
        assertEquals(null, decoded);
    }
}

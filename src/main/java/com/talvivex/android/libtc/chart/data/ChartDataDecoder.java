/*
 * Turns a binary, optionally gzipped stream of Huffman-coded candle records into CandleData and
 * hands the result or failure to a DecodeListener through MainThreadPoster. decode buffers the
 * whole stream, reads a 4-byte record count, then for each record reads an unused integer, a bit
 * count and the packed bits, decodes them with HuffmanDecoder and parses a CandleEntry. The first
 * record supplies the base price and start time that every later record builds on. Moving averages
 * are updated as each entry is added, then buildChartData builds one combined dataset plus three
 * average lines, all padded with an extra point at each end. With appendData, the candle list and
 * its index cache live on ChartConfig and carry over between calls.
 */
package com.talvivex.android.libtc.chart.data;

import a.a.a.a.a.e.f;
import a.a.a.a.a.e.g;
import a.a.a.a.a.e.h;
import a.a.a.a.a.e.k;
import a.a.a.a.a.e.l;
import a.a.a.a.a.e.m_2;
import a.a.a.a.a.j.i;

import android.graphics.Paint;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;

import com.talvivex.android.libtc.chart.candle.CandleData;
import com.talvivex.android.libtc.util.Logger;
import com.talvivex.android.libtc.util.MainThreadPoster;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.zip.GZIPInputStream;

public class ChartDataDecoder {

    private final static DecimalFormat priceFormat = new DecimalFormat(".00");

    /**
     * decode posts one of these through MainThreadPoster: done with the built data, or error after
     * an IOException or IndexOutOfBoundsException.
     */
    public interface DecodeListener {
        void kChartDataDecodeDone(CandleData chartData);
        void kChartDataDecodeError(String error);
    }

    /**
     * 从 basePriceStr 中解析 basePrice 值
     * @param basePriceStr 以'#'分隔的一串字符串，首段为 basePrice
     * @return basePrice 的值
     */
    private static float parseBasePrice(String basePriceStr) {
        // Stays 0 for empty text; a non-numeric first field also gives 0 and logs the whole text.
        float basePrice = 0;
        if (!TextUtils.isEmpty(basePriceStr)) {
            String[] parts = basePriceStr.split("#");
            basePrice = CandleEntry.parseFloatAt(parts, 0, "cannot find basePrice from: " + basePriceStr);
        }
        return basePrice;
    }

    /**
     * Reads four bytes as a big-endian signed int, first mapping each signed byte to 0..255 with
     * (x + 256) % 256. Bytes 00 00 01 02 give 258 and FF FF FF FF give -1; null or any length
     * other than 4 gives 0.
     */
    private static int bytesToInt(byte[] src) {
        int value = 0;
        if (src != null && src.length == 4) {
            value = ((src[0] + 256) % 256 << 24)
                + ((src[1] + 256) % 256 << 16)
                + ((src[2] + 256) % 256 << 8)
                + ((src[3] + 256) % 256);
        }
        return value;
    }

    /**
     * Returns null if any argument is null. Candle number i gets index i + 1, and copies of the
     * first and last candle with d = true are added at index 0 and n + 1, so 3 candles give
     * indexes 0 to 4, matching the padded xVals from buildChartData.
     */
    public static f buildCombinedData(List<CandleEntry> candleEntries, List<String> xVals, ChartConfig config) {
        f combinedData = null;

        if (candleEntries != null && xVals !=null && config != null) {
            List<h> yVals = new ArrayList<h>(candleEntries.size());
            int dataIndex = 0;

            for (CandleEntry entry : candleEntries) {
                // 需要加1，因为从1开始画，第0点只为了占位
                h candleEntry = new h(dataIndex + 1, entry.low, entry.high, entry.open, entry.close);
                // title 的数值不大于 5 时用 dateTime 作 label，否则用 date
                String dateLabel;
                try {
                    // Parsed again for each candle; a null or non-numeric title throws
                    // NumberFormatException, which is logged and treated like a value above 5.
                    int periodPattern = Integer.parseInt(config.title);
                    if (periodPattern <= 5) {
                        dateLabel = entry.dateTime;
                    } else {
                        dateLabel = entry.date;
                    }
                } catch (NumberFormatException e) {
                    Logger.logException(e);
                    dateLabel = entry.date;
                }
                // A missing label becomes a single space instead of null.
                candleEntry.a(dateLabel != null ? dateLabel : " ");
                candleEntry.b(config.subtitle);

                // Values may be 0 or NaN, depending on which averages decode computed and reset.
                candleEntry.a = entry.ma5;
                candleEntry.b = entry.ma10;
                candleEntry.c = entry.ma20;

                yVals.add(candleEntry);
                dataIndex++;
            }

            // The padding copies need a first and last candle, so an empty list gives an empty
            // point list.
            if (!candleEntries.isEmpty()) {
                // 把首条数据另外加入一次，作为第0点
                CandleEntry firstCandle = candleEntries.get(0);
                h firstEntry = new h(0, firstCandle.low, firstCandle.high, firstCandle.open, firstCandle.close);
                firstEntry.d = true;
                yVals.add(0, firstEntry);

                // 把末条数据再加入一次
                CandleEntry lastCandle = candleEntries.get(candleEntries.size() - 1);
                // dataIndex equals the candle count here, so this copy sits at index n + 1.
                h lastEntry = new h(dataIndex + 1, lastCandle.low, lastCandle.high, lastCandle.open, lastCandle.close);
                lastEntry.d = true;
                yVals.add(lastEntry);
            }

            g combineDataSet = new g(yVals, "");
            combineDataSet.a(a.a.a.a.a.d.g.a_2.LEFT);
            combineDataSet.a(config.enableFill);
            combineDataSet.d(config.colorAxis);
            combineDataSet.a(config.lineWidth);
            combineDataSet.b(config.colorCandleDes);
            combineDataSet.a(Paint.Style.FILL);
            combineDataSet.c(config.colorCandleAsc);
            combineDataSet.b(Paint.Style.FILL);
            combineDataSet.a(config.colorText);
            combineDataSet.c(0.5f);
            combineDataSet.b(false);
            combineDataSet.b(10.0f);
            combineDataSet.j(0xFF6E6E6E);

            combinedData = new f(xVals, combineDataSet);
        }

        return combinedData;
    }

    /**
     * Builds one moving-average line for pattern 5, 10 or 20. Any other pattern gives values of 0,
     * colour 0 and an empty label. Points are numbered 1..n, with padding copies added at 0 and
     * n + 1.
     */
    private static l buildMaData(List<CandleEntry> candleEntries, List<String> xVals, int movingAveragePattern, ChartConfig config) {
        l maData = null;
        if (candleEntries != null && xVals !=null && config != null) {
            List<k> yVals = new ArrayList<k>();
            int index = 0;
            // lastValue is taken when the running index reaches the list size, which is the final
            // candle.
            int maxIndex = candleEntries.size();
            float firstValue = 0;
            float lastValue = 0;
            float currentAverage;
            for (CandleEntry entry : candleEntries) {
                currentAverage = 0;
                if (movingAveragePattern == 5) {
                    currentAverage = entry.ma5;
                } else if (movingAveragePattern == 10) {
                    currentAverage = entry.ma10;
                } else if (movingAveragePattern == 20) {
                    currentAverage = entry.ma20;
                }

                index++;
                yVals.add(new k(currentAverage, index));

                if (index == 1) {
                    firstValue = currentAverage;
                }
                if (index == maxIndex) {
                    lastValue = currentAverage;
                }
            }

            // 把首条数据另外加入一次，作为第0点
            k firstEntry = new k(firstValue, 0);
            // With an empty list both padding copies are still added, at index 0 and 1, each with
            // value 0.
            firstEntry.d = true;
            yVals.add(0, firstEntry);

            // 把末条数据再加入一次
            k lastEntry = new k(lastValue, index + 1);
            lastEntry.d = true;
            yVals.add(lastEntry);

            int lineColor = 0;
            String maLabel = "";
            if (movingAveragePattern == 5) {
                lineColor = config.colorAverageLine5;
                maLabel = "5日均线";
            } else if (movingAveragePattern == 10) {
                lineColor = config.colorAverageLine10;
                maLabel = "10日均线";
            } else if (movingAveragePattern == 20) {
                lineColor = config.colorAverageLine20;
                maLabel = "20日均线";
            }

            m_2 line = new m_2(yVals, maLabel);
            line.h(lineColor);
            line.a(1.0f);
            line.a(false);
            line.e(false);
            line.d(true);
            line.b(false);
            line.c(false);
            line.a(a.a.a.a.a.d.g.a_2.LEFT);

            maData = new l();
            maData.a(line);
        }

        return maData;
    }

    /**
     * 将 CandleEntry 的集合转为 CandleData。
     * @param candleEntries CandleEntry 对象的集合
     * @return 转换后的 CandleData
     */
    public synchronized static CandleData buildChartData(List<CandleEntry> candleEntries, ChartConfig config) {
        // Synchronized on the class, so concurrent callers build chart data one at a time.
        CandleData chartData = null;
        if (candleEntries != null && config != null) {
            List<String> xVals = new ArrayList<String>(candleEntries.size());
            // Labels are the hour and minute of each timestamp in the default time zone.
            DateFormat f = new SimpleDateFormat("HH:mm", Locale.CHINA);
            for (CandleEntry entry : candleEntries) {
                xVals.add(f.format(new Date(entry.timestamp)));
            }

            // Labels for the padding points at index 0 and n + 1, keeping xVals the same length as
            // the point lists of the combined dataset and the average lines.
            xVals.add(0, "1");
            xVals.add("2");

            chartData = new CandleData(xVals);
            chartData.setDataSet(buildCombinedData(candleEntries, xVals, config));

            // A HashSet keeps no order among the three average lines.
            Set<l> highlights = new HashSet<l>();
            highlights.add(buildMaData(candleEntries, xVals, 5, config));
            highlights.add(buildMaData(candleEntries, xVals, 10, config));
            highlights.add(buildMaData(candleEntries, xVals, 20, config));

            chartData.addHighlights(highlights);
        }
        return chartData;
    }

    /**
     * 解析输入流中的数据，并通过回调返回结果
     * @param stream 输入流
     * @param config 数据的配置信息，也包括一些回调所需的配置
     * @param listener 解析后的回调
     */
    public static void decode(InputStream stream, ChartConfig config, final DecodeListener listener) {
        // Does nothing and calls no listener when any argument is null.
        if (stream != null && config != null && listener != null) {
            InputStream inputStream = null;
            InputStream gzipStream = null;
            List<CandleEntry> chartEntries = null;
            SparseArray<CandleEntry> cachedEntryArray = null;
            int step = 0;
            try {
                // The GZIP wrapper is kept in its own variable so finally can still close it after
                // inputStream is replaced by the in-memory copy.
                if (config.gzipped) {
                    gzipStream = new GZIPInputStream(stream);
                    inputStream = gzipStream;
                } else {
                    inputStream = stream;
                }
                // Buffering everything makes available() report the exact bytes left, which bounds
                // the list capacity below.
                inputStream = new ByteArrayInputStream(readAllBytes(inputStream));

                // 读取 FCount 数字，代表有几行数据
                byte[] b = new byte[4];
                // Fails only when no byte at all is left.
                if (inputStream.read(b) <= 0) {
                    throw new IOException("Cannot read FCount bytes.");
                }
                int fTimeCount = bytesToInt(b);
                // 每行数据至少占 8 个字节，按剩余数据量限制初始容量
                int expectedCount = Math.max(0, Math.min(fTimeCount, inputStream.available() / 8));

                // With appendData, the list lives on config and is reused across calls, so new
                // entries are appended to earlier ones. The SparseArray cache is only read when
                // config.candles already existed.
                if (config.appendData) {
                    // 更新当前的 EntryList，若不存在则实例化一个
                    if (config.candles == null) {
                        // expectedCount 500 gives an initial capacity of (int) (666.67 + 1) = 667.
                        chartEntries = new ArrayList<CandleEntry>((int) (expectedCount / 0.75 + 1));
                        config.candles = chartEntries;

                        config.candlesByIndex = new SparseArray<CandleEntry>(chartEntries.size());
                    } else {
                        chartEntries = config.candles;
                        cachedEntryArray = config.candlesByIndex;
                    }
                } else {
                    chartEntries = new ArrayList<CandleEntry>((int) (expectedCount / 0.75 + 1));
                }

                // Set by the first record and reused for every later one; if the first record is
                // skipped they stay 0 and null.
                float basePrice = 0;
                Date startDate = null;

                // step is declared outside the try so the error task can report which record
                // failed.
                for (step = 0; step < fTimeCount; step++) {
                    // 读取 4 个字节，其值不使用
                    b = new byte[4];
                    // At end of data this record is skipped rather than treated as an error.
                    if (inputStream.read(b) >= 0) {
                        bytesToInt(b);
                    } else {
                        continue;
                    }

                    // 读取数据长度，32 位整数
                    b = new byte[4];
                    if (inputStream.read(b) >= 0) {
                        int dataLength = bytesToInt(b);
                        b = new byte[1024];

                        // dataLength counts bits, rounded up to whole bytes: 13 bits need 2 bytes.
                        // A negative length, or more than 1024 bytes (8192 bits), fails the whole
                        // decode.
                        int byteCount = dataLength % 8 == 0 ? dataLength / 8 : dataLength / 8 + 1;
                        if (dataLength < 0 || byteCount > b.length) {
                            throw new IOException("Invalid data length: " + dataLength);
                        }

                        // A short read gives fewer bits; the length check below then skips the
                        // record instead of failing.
                        int nextByte = inputStream.read(b, 0, byteCount);
                        if (nextByte < 0) {
                            throw new IOException("Unexpected end of data.");
                        }

                        // 解析压缩的 bytes 数组，把每个 bit 对应回 0 或 1
                        byte[] retStr = new byte[nextByte * 8];
                        for (int j = 0; j < nextByte; j++) {
                            for (int k = 0; k < 8; k++) {
                                // Expands each byte high bit first into the characters '0' or '1'
                                // (48 is '0'), so 0xA0 becomes "10100000".
                                retStr[j * 8 + k] = (byte) (((b[j] >> (7 - k)) & 0x01) + 48);
                            }
                        }

                        String binaryData = new String(retStr, "UTF-8");
                        // Padding bits past dataLength are cut off; a record with fewer bits than
                        // dataLength is skipped.
                        if (dataLength <= binaryData.length()) {
                            // 读取 dataLength 个 bit 进行解码
                            binaryData = binaryData.substring(0, dataLength);
                            String codedData = HuffmanDecoder.getInstance().decode(binaryData);

                            CandleEntry entry = new CandleEntry();
                            // The first record carries base price, start time (field 6, see
                            // parseDate) and prices in fields 2 to 5; later records carry prices
                            // in fields 0 to 3 and an offset from that start.
                            if (step == 0) {
                                basePrice = parseBasePrice(codedData);
                                startDate = parseDate(codedData);

                                entry.parseRecord(codedData, basePrice, startDate, config.decimalDigits);
                            } else {
                                entry.parseRecordWithOffset(codedData, basePrice, startDate, config.decimalDigits);
                            }

                            // 有缓存时，只保留缓存中已有时间的数据
                            int cCrossTimeInt = (int) entry.timestamp;
                            // An entry is dropped only when keepCachedTimesOnly is on, a cache
                            // came from an earlier call, and its time is not in it.
                            if (config.keepCachedTimesOnly && cachedEntryArray != null && cachedEntryArray.indexOfKey(cCrossTimeInt) < 0) {
                                continue;
                            }

                            // 将 entry 加入 chartEntries
                            chartEntries.add(entry);
                            if (cachedEntryArray != null) {
                                cachedEntryArray.put((int) entry.timestamp, entry);
                            }

                            // Only the newest entry's averages are computed, and only once the
                            // list holds enough entries; in append mode the window can reach
                            // entries from earlier calls.
                            if (config.showMa5) {
                                calcMovingAverage(chartEntries, 5);
                            }
                            if (config.showMa10) {
                                calcMovingAverage(chartEntries, 10);
                            }
                            if (config.showMa20) {
                                calcMovingAverage(chartEntries, 20);
                            }
                        }
                    }
                }

                // Entries at the start of the list lack a full window and become NaN; in append
                // mode this is the start of the whole list, not of this batch.
                if (config.showMa5) {
                    resetMovingAverage(chartEntries, 5);
                }
                if (config.showMa10) {
                    resetMovingAverage(chartEntries, 10);
                }
                if (config.showMa20) {
                    resetMovingAverage(chartEntries, 20);
                }

            } catch (IOException e) {
                // The failing record index goes to the listener, and the return skips building
                // chart data.
                Log.w("ChartDataFunc", "Char data parse error: index " + step);
                MainThreadPoster.post(new DecodeErrorTask(listener, step, e));
                return;
            } catch (IndexOutOfBoundsException e) {
                Log.w("ChartDataFunc", "Char data parse error: index " + step);
                MainThreadPoster.post(new DecodeErrorTask(listener, step, e));
                return;
            } finally {
                // Depending on how far decoding got, inputStream is the caller's stream, the GZIP
                // wrapper or the in-memory copy; close failures are ignored.
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (Exception e){}
                }
                if (gzipStream != null) {
                    try {
                        gzipStream.close();
                    } catch (Exception e){}
                }
            }

            // In append mode chartEntries is config.candles, so the returned data shares the list
            // used by the next call.
            final CandleData chartData = buildChartData(chartEntries, config);
            if (chartData != null) {
                chartData.candles = chartEntries;
            }

            // 动态生成一个精度格式器
            String priceFormatPattern = "##0.";
            // One zero per decimal place. For example, decimalDigits 4 gives "##0.0000".
            for (int i = 0; i < config.decimalDigits; i++) {
                priceFormatPattern += "0";
            }
            i.a(new DecimalFormat(priceFormatPattern));

            // Also posted when no records were decoded, with chart data built from an empty list.
            MainThreadPoster.post(new DecodeDoneTask(listener, chartData));
        }
    }

    /**
     * 计算均线
     */
    private static void calcMovingAverage(List<CandleEntry> entryList, int ma) {
        // Averages the close of the last ma entries and stores it on the last entry only; shorter
        // lists are left unchanged. Closes 1, 2, 3, 4 and 5 with ma 5 give 15 / 5 = 3. The average
        // goes through i.a and is parsed back as a float, and an ma other than 5, 10 or 20 stores
        // nothing.
        if (entryList != null && entryList.size() >= ma) {
            int lastIndex = entryList.size() - 1;
            CandleEntry lastEntry = entryList.get(lastIndex);
            float sum = lastEntry.close;

            CandleEntry countEntry = null;
            for (int i = 1; i < ma; i++) {
                countEntry = entryList.get(lastIndex - i);
                sum += countEntry.close;
            }

            float avg = Float.parseFloat(i.a(sum / ma));
            if (ma == 5) {
                lastEntry.ma5 = avg;
            } else if (ma == 10) {
                lastEntry.ma10 = avg;
            } else if (ma == 20) {
                lastEntry.ma20 = avg;
            }
        }
    }

    /**
     * Copies the stream into memory in 8 KB chunks until end of stream; the stream itself is left
     * open.
     */
    public static byte[] readAllBytes(InputStream inputStream) throws IOException {
        final int bufLen = 1024 * 8;
        byte[] buf = new byte[bufLen];
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();

        int readLen;

        while ((readLen = inputStream.read(buf)) > 0) {
            outputStream.write(buf, 0,readLen);
        }

        outputStream.flush();
        byte[] ret = outputStream.toByteArray();
        outputStream.close();
        return ret;
    }

    /**
     * Field 6 holds a compact time; separators are inserted from the highest position down so
     * lower positions don't shift, turning 14 characters into groups of 4-2-2 2:2:2. Fewer than 7
     * fields, or text that doesn't then match, gives null.
     */
    private static Date parseDate(String basePriceStr) {
        Date dateTime = null;
        if (!TextUtils.isEmpty(basePriceStr)) {
            String[] parts = basePriceStr.split("#");
            if (parts.length >= 7) {
                StringBuilder builder = new StringBuilder(parts[6]);
                CandleEntry.insertAt(builder, 12, ":");
                CandleEntry.insertAt(builder, 10, ":");
                CandleEntry.insertAt(builder, 8, " ");
                CandleEntry.insertAt(builder, 6, "-");
                CandleEntry.insertAt(builder, 4, "-");
                dateTime = CandleEntry.parseDateTime(builder.toString());
            }
        }
        return dateTime;
    }

    /**
     * Sets the first ma - 1 entries to NaN, or all of them when there are fewer.
     */
    private static void resetMovingAverage(List<CandleEntry> entryList, int ma) {
        CandleEntry resetEntry;
        // Only the field matching ma is changed; the loop also stops at the list end, so an empty
        // list is untouched.
        for (int i = 0; i < ma - 1 && i < entryList.size(); i++) {
            resetEntry = entryList.get(i);
            if (ma == 5) {
                resetEntry.ma5 = Float.NaN;
            } else if (ma == 10) {
                resetEntry.ma10 = Float.NaN;
            } else if (ma == 20) {
                resetEntry.ma20 = Float.NaN;
            }
        }
    }

}

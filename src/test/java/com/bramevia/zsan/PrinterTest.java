/*
 * Checks each printer class against StandInDevice. A Robolectric activity and a main-looper
 * handler are handed to the printer, connected() registers the named device and connects, and each
 * connect result arrives as a 5172 message whose Boolean obj is added to connects. printLabel and
 * printTemplateLabel draw a text, a line and a Code 128 barcode through the two printer interfaces
 * and print, then assertReached waits for those texts in StandInDevice.log. setUp and tearDown
 * reset StandInDevice so devices and log lines do not carry between tests.
 */
package com.bramevia.zsan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.bramevia.zsan.host.StandInDevice;
import com.bramevia.zsan.plugin.bluetooth.base.IBasePrinter;
import com.bramevia.zsan.plugin.bluetooth.common.vendorprint.ame.AMEPrinter;
import com.bramevia.zsan.plugin.bluetooth.common.vendorprint.jq.JQNewPrinter;
import com.bramevia.zsan.plugin.bluetooth.common.vendorprint.sprt.SPRTPrinter;
import com.bramevia.zsan.plugin.bluetooth.common.vendorprint.zp.zicoxMste;
import com.galnotra.enums.PAlign;
import com.galnotra.enums.PBarcodeType;
import com.galnotra.enums.PRotate;
import com.galnotra.jiqiang.JQPrintImpl;
import com.galnotra.zicox.ZicoxPrintImpl;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/** Each printer class connects to a stand-in printer, reports 5172, and prints a small label on it. */
@RunWith(RobolectricTestRunner.class)
public class PrinterTest {
    private Activity activity;
    /**
     * One entry per 5172 message; the list is fresh for each test because JUnit builds a new
     * instance for every test.
     */
    private final List<Object> connects = new ArrayList<>();
    private Handler handler;

    @Before
    public void setUp() {
        StandInDevice.reset();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The handler runs on the main looper, so the printers' messages wait there until the test
        // idles it; returning true marks every message handled.
        handler = new Handler(Looper.getMainLooper(), m -> {
            if (m.what == 5172) {
                connects.add(m.obj);
            }
            return true;
        });
    }

    @After
    public void tearDown() {
        StandInDevice.reset();
    }

    /**
     * Registers the named printer with StandInDevice to get its address, then connects through
     * whichever of the two printer interfaces the object implements.
     */
    private String connected(Object printer, String name) {
        String address = StandInDevice.printer(name).getAddress();
        if (printer instanceof IBasePrinter) {
            ((IBasePrinter) printer).connect(name, address);
        } else {
            ((com.galnotra.IBasePrinter) printer).connect(name, address);
        }
        // Idles the main looper so the posted 5172 message reaches the handler before the check;
        // the first entry must be Boolean true.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(true, connects.get(0));
        return name;
    }

    /** A label with a text, a line and a Code 128 barcode, through the screens' printer interface. */
    private void printLabel(IBasePrinter p, String name) throws InterruptedException {
        connected(p, name);
        p.pageSetup(0, 0, 600, 720);
        p.drawText(40, 40, 560, 100, IBasePrinter.PAlign.START, IBasePrinter.PAlign.CENTER, 0, 0, "收件人ABC", 24, 0, 0, 0, 0, IBasePrinter.PRotate.Rotate_0);
        p.drawLine(2, 40, 120, 560, 120);
        p.drawBarCode(40, 140, 560, 260, IBasePrinter.PAlign.CENTER, IBasePrinter.PAlign.CENTER, 0, 150, "1234567890", IBasePrinter.PBarcodeType.CODE128, 2, 80, IBasePrinter.PRotate.Rotate_0);
        p.print();
        assertReached(name, "收件人ABC", "1234567890");
    }

    /**
     * Polls up to 500 times, 10 ms apart (about five seconds), until every text appears, then also
     * requires a line showing the data went to this printer.
     */
    private static void assertReached(String name, String... texts) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            // Copies the log before joining so the check works on a fixed view while printing may
            // still be adding lines.
            String all = String.join("\n", new ArrayList<>(StandInDevice.log));
            boolean every = true;
            for (String t : texts) {
                every &= all.contains(t);
            }
            if (every) {
                assertTrue(all.contains("printer " + name + " <- "));
                return;
            }
            Thread.sleep(10);
        }
        throw new AssertionError("not printed: " + String.join(", ", texts) + " in " + StandInDevice.log);
    }

    @Test
    public void jqPrinterPrintsALabel() throws Exception {
        printLabel(new JQNewPrinter(activity, handler), "JLP352-01");
    }

    @Test
    public void spPrinterPrintsALabel() throws Exception {
        printLabel(new SPRTPrinter(activity, handler), "L31-01");
        // Also checks the printer's command text: the 128, 2 and 80 match the CODE128 type and the
        // 2 and 80 passed to drawBarCode in printLabel.
        assertReached("L31-01", "BARCODE 128 2 1 80", "PRINT");
    }

    @Test
    public void ameprinterPrintsALabel() throws Exception {
        printLabel(new AMEPrinter(activity, handler), "AB-341");
    }

    @Test
    public void zpPrinterPrintsALabel() throws Exception {
        printLabel(new zicoxMste(activity, handler), "HDT334-01");
    }

    /** The template printers behind com.galnotra.PrintUtil. */
    private void printTemplateLabel(com.galnotra.IBasePrinter p, String name) throws InterruptedException {
        connected(p, name);
        p.pageSetup(0, 0, 576, 720);
        p.drawText(40, 40, 500, 100, PAlign.START, PAlign.CENTER, "寄件人XYZ", new BigDecimal("10"), true, false, false, false, PRotate.Rotate_0, 1, 0, false);
        p.drawLine(2, 40, 120, 500, 120);
        p.drawBarCode(40, 140, "9876543210", PBarcodeType.CODE128, 400, 80, PRotate.Rotate_0);
        p.print();
        assertReached(name, "寄件人XYZ", "9876543210");
    }

    @Test
    public void templateJqPrinterPrintsALabel() throws Exception {
        printTemplateLabel(new JQPrintImpl(activity, handler), "JLP352-02");
    }

    @Test
    public void templateZpPrinterPrintsALabel() throws Exception {
        printTemplateLabel(new ZicoxPrintImpl(activity, handler), "HDT334-02");
    }

    @Test
    public void unreachablePrintersReportFalse() {
        // This test registers no printer with StandInDevice, so every connect to this address is
        // expected to fail.
        List<Object> printers = new ArrayList<>();
        printers.add(new JQNewPrinter(activity, handler));
        printers.add(new SPRTPrinter(activity, handler));
        printers.add(new AMEPrinter(activity, handler));
        printers.add(new zicoxMste(activity, handler));
        printers.add(new JQPrintImpl(activity, handler));
        printers.add(new ZicoxPrintImpl(activity, handler));
        for (Object p : printers) {
            if (p instanceof IBasePrinter) {
                ((IBasePrinter) p).connect("JLP-gone", "00:11:22:33:44:FF");
            } else {
                ((com.galnotra.IBasePrinter) p).connect("JLP-gone", "00:11:22:33:44:FF");
            }
        }
        // One idle after all six connects delivers every result; all six messages must carry
        // false.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(6, connects.size());
        for (Object c : connects) {
            assertEquals(false, c);
        }
    }
}

package com.bramevia.zsan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.bramevia.zsan.host.Host;
import com.bramevia.zsan.host.StandInDevice;
import com.bramevia.zsan.plugin.bluetooth.controller.ReceiptLabelPrintActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * The AneBPrint jobs from the host, each with the README's payload of examples/print: the screen asks
 * for a printer, the user picks the stand-in printer, every record reaches it, and the page is told.
 */
@RunWith(RobolectricTestRunner.class)
public class PrintJobsTest {
    private Host host;

    @Before
    public void setUp() throws Exception {
        StandInDevice.reset();
        host = new Host(new PrintStream(new ByteArrayOutputStream()));
        host.page.getSharedPreferences("ANE", 0).edit().clear().commit();
    }

    @After
    public void tearDown() {
        StandInDevice.reset();
    }

    /** Runs the example's call with the stand-in printer, chosen through the picker. */
    private String print(String example, String printer) throws Exception {
        pick(printer);
        return again(example);
    }

    /** The stand-in printer, which the user picks when asked. */
    private void pick(String printer) {
        StandInDevice.printer(printer);
        host.taps.addAll(Arrays.asList("print", printer));
    }

    private static String calls(String example) throws Exception {
        return new String(Files.readAllBytes(Paths.get("examples/print/" + example + ".calls")), "UTF-8");
    }

    /** What the printers were sent, once it has all come in. */
    private static String printed() throws InterruptedException {
        int size;
        do {
            size = StandInDevice.log.size();
            Thread.sleep(1500);
        } while (size != StandInDevice.log.size());
        return String.join("\n", new ArrayList<>(StandInDevice.log));
    }

    private String again(String example) throws Exception {
        StandInDevice.log.clear();
        host.callLine(calls(example), 90000);
        JSONObject reply = host.reply();
        assertEquals("打印完毕", reply.getString("message"));
        assertTrue(reply.getBoolean("isSuccess"));
        return printed();
    }

    /** Makes the calls and runs until the text is logged, at most a minute. */
    private boolean shows(String calls, String text) throws Exception {
        host.callLine(calls, 0);
        for (long end = System.currentTimeMillis() + 60000; !host.log.contains(text) && System.currentTimeMillis() < end; ) {
            host.runFor(500);
        }
        return host.log.contains(text);
    }

    private boolean done() {
        return new ArrayList<>(host.log).stream().anyMatch(l -> l.contains("打印完毕"));
    }

    private static void assertPrinted(String log, String... texts) {
        for (String t : texts) {
            assertTrue(t + " not printed", log.contains(t));
        }
    }

    @Test
    public void signPrintOnZp() throws Exception {
        assertPrinted(print("sign", "HDT334-01"), "B 128", "SN1001", "SN1002", "李收", "钱收", "上楼");
    }

    /** The ZP printer's link drops at the second page: the user is told the job failed, and it is not done. */
    @Test
    public void signPrintOnZpWhoseLinkDrops() throws Exception {
        StandInDevice.answers = 2;
        pick("HDT334-01");
        assertTrue(shows(calls("sign"), "toast 打印失败"));
        assertFalse(done());
    }

    /** huiDanType 1 prints the receipt picture, 3 the special label with its text. */
    @Test
    public void billPrintReceiptAndSpecialLabelsOnJq() throws Exception {
        assertPrinted(print("bill", "JLP352-01"), "BL2001", "BL2002", "[1A][21][00]", "(严禁倒置物品)");
    }

    /** ecId 824 takes the PDD template, which prints the warehouse numbers; the other the total template. */
    @Test
    public void billPrintPddAndTotalTemplatesOnSp() throws Exception {
        assertPrinted(print("bill-templates", "L31-01"), "BL3001", "A12", "BL3002", "BARCODE 128");
    }

    @Test
    public void handoverPrintOnAme() throws Exception {
        assertPrinted(print("handover", "AB-341"), "总票数:12", "总票数:5", "总重量:105kg", "总重量:52kg");
    }

    /** 寄 and 返 each take their own template. */
    @Test
    public void receiptLabelPrintSendAndReturn() throws Exception {
        assertPrinted(print("receipt-label", "AB-342"), "RW4001", "RW4002", "冯收", "陈收");
        // the connecting thread has ended
        assertTrue(Thread.getAllStackTraces().values().stream().noneMatch(t -> Arrays.stream(t)
                .anyMatch(f -> f.getClassName().startsWith(ReceiptLabelPrintActivity.class.getName()))));
    }

    /** Bills by 定时达, 菜鸟 and 次日, and a receipt label, in one job. */
    @Test
    public void billAndReceiptLabelPrint() throws Exception {
        assertPrinted(print("bill-and-receipt-label", "HDT334-02"), "BR5001", "BR5002", "BR5003", "RW5001", "定时达", "菜鸟", "次日");
        // a piece count that is no number stops the bills: the job is told it failed
        host.log.clear();
        assertTrue(shows(calls("bill-and-receipt-label").replace("\"number\":\"1\",\"printOrder\":1", "\"number\":\"一\",\"printOrder\":1"), "toast 打印失败"));
        assertFalse(done());
    }

    /** The second print reconnects to the printer the first one saved, with no picker. */
    @Test
    public void retainPrintThenReconnect() throws Exception {
        assertPrinted(print("retain", "HDT334-03"), "韩收", "朱收", "衣服", "书籍");
        assertPrinted(again("retain"), "韩收", "朱收");
        assertEquals(1, host.log.stream().filter(l -> l.startsWith("screen BTSelectActivity opened")).count());
    }

    @Test
    public void signBillPrintAndAnEmptyList() throws Exception {
        assertPrinted(print("sign-bill", "JLP352-02"), "SB7001", "SB7002", "尤收", "何收");
        StandInDevice.log.clear();
        host.call("AneBPrint", "SignBillPrint", new JSONArray().put("cb2").put("[]"));
        host.runFor(8000);
        assertTrue(host.log.contains("toast 打印数据为空"));
        assertTrue(StandInDevice.log.isEmpty());
    }

    @Test
    public void dzcgPrintOnSp() throws Exception {
        assertPrinted(print("dzcg", "L31-02"), "DZ8001", "DZ8002", "施收", "孔收");
    }

    /** Template labels through com.galnotra.PrintUtil. */
    @Test
    public void templateLabelsOnZp() throws Exception {
        assertPrinted(print("tag-360", "HDT334-04"), "TG9001", "TG9002", "曹收", "严收");
    }

    /** The link drops at the second template label: the user is told, and the job is not done. */
    @Test
    public void templateLabelsOnZpWhoseLinkDrops() throws Exception {
        StandInDevice.answers = 2;
        pick("HDT334-04");
        assertTrue(shows(calls("tag-360"), "toast 蓝牙链接失败"));
        assertFalse(done());
    }

    @Test
    public void backOnAPrintScreenCancels() throws Exception {
        host.call("AneBPrint", "HandoverPrint", new JSONArray().put("cb3").put("[]"));
        host.runFor(300);
        host.pressBack();
        host.runUntilAnswered(5000);
        assertEquals("取消", host.reply().getString("message"));
        assertTrue(host.log.get(host.log.size() - 1).startsWith("callback cb3 ERROR"));
    }
}

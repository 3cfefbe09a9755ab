package com.dranoto.smartlife.codec;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.dranoto.smartlife.frame.lockdata.Envelope;
import com.dranoto.smartlife.frame.lockdata.PacketCodec;
import com.dranoto.smartlife.frame.model.Lock;
import com.dranoto.smartlife.frame.model2.MacList;
import com.dranoto.smartlife.sdk.lift.LiftPayloadBuilder;
import com.dranoto.smartlife.sdk.lock.DoorBleStrategy;
import com.google.gson.JsonObject;
import com.welvorix.lib.bluetooth.Constant;
import com.welvorix.lib.bluetooth.filter.DpScanFilter;
import com.welvorix.lib.bluetooth.protocol.SDProtocol;
import com.welvorix.lib.bluetooth.scan.ScanRecord;
import com.lorvatia.net.linlibang.app.Start;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/** The byte rules the lock and lift jobs rest on: beacons, lift payloads, packets, DP frames. */
@RunWith(RobolectricTestRunner.class)
public class LockFrameRulesTest {
    @BeforeClass
    public static void host() throws Exception {
        // The app boots under every test: the stand-in server first, so that api/URLs points at it.
        Start.host();
    }


    @Test
    public void beaconOfAnotherKindIsNoLock() {
        byte[] beacon = new byte[24];
        beacon[7] = 15;
        beacon[9] = 'L';
        beacon[10] = 'X';
        assertNull(DoorBleStrategy.parseLock(beacon));
        beacon[10] = 'O';
        beacon[13] = (byte) 0x80;
        beacon[17] = (byte) 0xAB;
        Lock lock = DoorBleStrategy.parseLock(beacon);
        assertEquals(0x80000000, lock.getDevId());
        assertEquals("AB:00:00:00:00:00", lock.getMac());
    }

    @Test
    public void liftPayloadRefusesABadAddressOrFloor() {
        assertNull(LiftPayloadBuilder.buildPayload("C8:FD:19:4A:0B", 3));
        assertNull(LiftPayloadBuilder.buildPayload("C8:FD:19:4A:0B:21", 0));
        byte[] p = LiftPayloadBuilder.buildPayload("00:00:00:00:00:FF", 1);
        assertEquals((byte) 0xFF, p[3]);
        assertEquals(0, p[8]);
        assertEquals((byte) 0xFE, p[9]);
    }

    @Test
    public void packetCarriesTheEnvelopeAndRefusesNonJson() {
        Envelope envelope = new Envelope();
        envelope.requestId = "r1";
        MacList macs = new MacList();
        macs.macs = Arrays.asList("AA:BB:CC:DD:EE:FF");
        envelope.data = macs;
        JsonObject packet = PacketCodec.decodePacket(PacketCodec.encodePacket(envelope, "vendor_sdk", "k")).getAsJsonObject();
        JsonObject inner = packet.getAsJsonObject("envelope");
        assertEquals("r1", inner.get("requestId").getAsString());
        assertEquals("AA:BB:CC:DD:EE:FF", inner.getAsJsonObject("data").getAsJsonArray("macs").get(0).getAsString());
        assertEquals(CodecUtil.md5(inner.toString() + "k"), packet.get("sign").getAsString());
        assertNull(PacketCodec.decodePacket("<html>".getBytes(StandardCharsets.UTF_8)));
    }

    @Test
    public void dpFramesAndFiltersFollowTheirRules() {
        byte[] reply = SDProtocol.frame(0x81, new byte[]{4});
        assertEquals(4, new SDProtocol().parseUnlockResult(reply));
        reply[4] ^= 1;
        assertEquals(-1, new SDProtocol().parseUnlockResult(reply));
        assertArrayEquals(new byte[]{(byte) 0xA5, 1, 2, '4', '2', 1 ^ 2 ^ '4' ^ '2'}, new SDProtocol().unlock("42"));

        // flags, then the 16-bit service 0xfff0 (little-endian), as a DP lock advertises it
        ScanRecord record = ScanRecord.parseScanRecord(new byte[]{2, 1, 6, 3, 3, (byte) 0xF0, (byte) 0xFF});
        assertTrue(new DpScanFilter(Constant.FIRST_DEVICE_FILTER).matches(record));
        assertEquals(false, new DpScanFilter(Constant.SECOND_DEVICE_FILTER).matches(record));
    }
}

/*
 * Round-trips two protobuf messages through toByteArray and their parsers, setting the generated
 * fields directly. The coordinates test checks that zero doubles are left off the wire, and the
 * task test covers a repeated bytes field and a cut-short array.
 */
package app.proto;

import com.google.protobuf.ByteString;
import com.google.protobuf.InvalidProtocolBufferException;

import org.junit.Test;

import java.util.Arrays;

import app.proto.geo.Coordinates;
import app.proto.task.TaskMessage;

import static org.junit.Assert.*;

public class ProtoTest {
    @Test
    public void coordinatesRoundTrip() throws Exception {
        Coordinates c = new Coordinates();
        c.latitude_ = 48.8566;
        c.longitude_ = -2.3522;
        Coordinates back = Coordinates.DEFAULT_INSTANCE.getParserForType().parseFrom(c.toByteArray());
        assertEquals(48.8566, back.latitude_, 0);
        assertEquals(-2.3522, back.longitude_, 0);
        assertEquals(c, back);
        Coordinates east = new Coordinates();
        east.longitude_ = 13.4;
        // With only longitude set, proto3 writes one tag byte plus eight bytes of double, so 9;
        // the zero latitude is omitted, which is also why an empty message encodes to zero bytes.
        assertEquals(9, east.getSerializedSize());
        back = Coordinates.DEFAULT_INSTANCE.getParserForType().parseFrom(east.toByteArray());
        assertEquals(0, back.latitude_, 0);
        assertEquals(13.4, back.longitude_, 0);
        assertEquals(0, new Coordinates().toByteArray().length);
    }

    @Test
    public void taskMessageRoundTripWithTwoEntries() throws Exception {
        TaskMessage t = new TaskMessage();
        t.priority_ = 3;
        t.label_ = "move";
        // The entries are added to a mutable copy sized for the two values.
        t.entries_ = t.entries_.mutableCopyWithCapacity(2);
        t.entries_.add(ByteString.copyFromUtf8("north"));
        // The bytes 0, -1, 7 are not valid UTF-8, so they show the field keeps raw bytes.
        t.entries_.add(ByteString.copyFrom(new byte[] {0, -1, 7}));
        byte[] bytes = t.toByteArray();
        TaskMessage back = TaskMessage.DEFAULT_INSTANCE.getParserForType().parseFrom(bytes);
        assertEquals(3, back.priority_);
        assertEquals("move", back.label_);
        assertEquals(Arrays.asList(ByteString.copyFromUtf8("north"), ByteString.copyFrom(new byte[] {0, -1, 7})),
                back.entries_);
        assertEquals(t, back);
        try {
            // Dropping the last two bytes must make the parser throw rather than return a partial
            // message.
            TaskMessage.DEFAULT_INSTANCE.getParserForType().parseFrom(Arrays.copyOf(bytes, bytes.length - 2));
            fail("truncated bytes parsed");
        } catch (InvalidProtocolBufferException expected) {
        }
    }
}

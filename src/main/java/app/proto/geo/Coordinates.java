/*
 * Protocol buffer lite message holding two doubles: latitude as field 1 and longitude as field 2.
 * A value of exactly 0.0 is treated as unset, so getSerializedSize and writeTo emit only non-zero
 * fields. dynamicMethod serves the library's requests: merging another message, parsing a stream,
 * creating instances and builders, and handing out one lazily built parser. The immutable
 * DEFAULT_INSTANCE from the static block is the starting point for builders and the parser.
 */
package app.proto.geo;

import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

import java.io.IOException;

public final class Coordinates extends GeneratedMessageLite<Coordinates, Coordinates.CoordinatesBuilder>
  implements MessageLiteOrBuilder {

  public static final Coordinates DEFAULT_INSTANCE;
  /**
   * Built lazily under the class lock in GET_PARSER; volatile, so a thread that passes the
   * unlocked null check sees a fully built parser.
   */
  public static volatile Parser<Coordinates> PARSER;
  public double latitude_;
  public double longitude_;

  static {
    DEFAULT_INSTANCE = new Coordinates();
    DEFAULT_INSTANCE.makeImmutable();
  }

  @Override
  public int getSerializedSize() {
    int size = this.memoizedSerializedSize;
    if (size != -1) return size;

    size = 0;
    if (latitude_ != 0.0D) {
      // Each set double costs one tag byte plus 8 bytes, so a message with both fields set is 9 +
      // 9 = 18 bytes, and one at 0.0, 0.0 is 0 bytes.
      size += com.google.protobuf.CodedOutputStream.computeDoubleSize(1, latitude_);
    }

    if (longitude_ != 0.0D) {
      size += com.google.protobuf.CodedOutputStream.computeDoubleSize(2, longitude_);
    }
    memoizedSerializedSize = size;
    return size;
  }

  @Override
  public void writeTo(com.google.protobuf.CodedOutputStream codedOutput) throws IOException {
    if (latitude_ != 0.0D) {
      codedOutput.writeDouble(1, latitude_);
    }
    if (longitude_ != 0.0D) {
      codedOutput.writeDouble(2, longitude_);
    }
  }

  @Override
  public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
    switch (method) {
      case IS_INITIALIZED:
        return DEFAULT_INSTANCE;
      case VISIT:
        // merge the fields that are set in another message
        GeneratedMessageLite.Visitor visitor = (GeneratedMessageLite.Visitor) arg0;
        Coordinates other = (Coordinates) arg1;
        // Each side's value is passed with a flag saying whether it is non-zero, so with the merge
        // visitor a zero in the other message leaves this value in place.
        latitude_ = visitor.visitDouble(latitude_ != 0.0D, latitude_,
          other.latitude_ != 0.0D, other.latitude_);
        longitude_ = visitor.visitDouble(longitude_ != 0.0D, longitude_,
          other.longitude_ != 0.0D, other.longitude_);
        return this;
      case MERGE_FROM_STREAM:
        // read the fields from the input stream until its end
        com.google.protobuf.CodedInputStream input = (com.google.protobuf.CodedInputStream) arg0;
        ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite) arg1;
        boolean done = false;
        while (!done) {
          try {
            // readTag returns 0 at end of input, which ends the loop.
            int tag = input.readTag();
            switch (tag) {
              case 0:
                done = true;
                break;
              // Tags are (field << 3) | wire type: 9 is (1 << 3) | 1, field 1 as fixed 64-bit, and
              // 17 below is (2 << 3) | 1 for field 2.
              case 9: {
                latitude_ = input.readDouble();
                break;
              }
              case 17: {
                this.longitude_ = input.readDouble();
                break;
              }
              default: {
                // Unknown fields are skipped, so input with extra fields still parses; skipField
                // returns false on an end-group tag, which also stops reading.
                if (!input.skipField(tag)) {
                  done = true;
                }
                break;
              }
            }
          } catch (InvalidProtocolBufferException e) {
            // Parse errors leave as unchecked exceptions; a plain IOException is first turned into
            // InvalidProtocolBufferException, so the cause is always that type.
            throw new RuntimeException(e);
          } catch (IOException e) {
            throw new RuntimeException(
              new InvalidProtocolBufferException(e.getMessage()));
          }
        }
        break;
      case MAKE_IMMUTABLE:
        return null;
      case NEW_MUTABLE_INSTANCE:
        return new Coordinates();
      case NEW_BUILDER:
        return new CoordinatesBuilder();
      case GET_DEFAULT_INSTANCE:
        break;
      case GET_PARSER:
        if (PARSER == null) {
          synchronized (Coordinates.class) {
            if (PARSER == null) {
              PARSER = new GeneratedMessageLite.DefaultInstanceBasedParser<>(
                DEFAULT_INSTANCE);
            }
          }
        }
        return PARSER;
      default:
        throw new UnsupportedOperationException();
    }
    // Reached after a stream merge and for GET_DEFAULT_INSTANCE.
    return DEFAULT_INSTANCE;
  }

  public static final class CoordinatesBuilder
    extends GeneratedMessageLite.Builder<Coordinates, CoordinatesBuilder>
    implements MessageLiteOrBuilder {
    public CoordinatesBuilder() {
      super(Coordinates.DEFAULT_INSTANCE);
    }
  }
}

/*
 * Protocol buffer lite message with an int32 priority (field 1), a UTF-8 label (field 2) and a
 * repeated list of byte strings (field 3). Serialization skips a zero priority and an empty label
 * but writes every list entry. dynamicMethod serves the library's merge, parse, instance, builder
 * and parser requests. The list starts as the shared empty list, is copied on the first parsed
 * entry and is frozen by MAKE_IMMUTABLE.
 */
package app.proto.task;

import com.google.protobuf.ByteString;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

import java.io.IOException;

public final class TaskMessage extends GeneratedMessageLite<TaskMessage, TaskMessage.TaskBuilder>
  implements MessageLiteOrBuilder {

  public static final TaskMessage DEFAULT_INSTANCE;
  public static volatile Parser<TaskMessage> PARSER;
  public int bitField0;
  public int priority_;
  public String label_ = "";
  public Internal.ProtobufList<ByteString> entries_ =
    emptyProtobufList();

  static {
    DEFAULT_INSTANCE = new TaskMessage();
    DEFAULT_INSTANCE.makeImmutable();
  }

  @Override
  public int getSerializedSize() {
    int size = this.memoizedSerializedSize;
    if (size != -1) return size;

    size = 0;
    if (priority_ != 0) {
      // Sizes add up per field; e.g. priority 5 costs 1 + 1 = 2 bytes, label "ab" 1 + 1 + 2 = 4,
      // and one 3-byte entry 1 + 1 + 3 = 5, giving 11; a negative priority takes a 10-byte varint.
      size += com.google.protobuf.CodedOutputStream.computeInt32Size(1, priority_);
    }
    if (!label_.isEmpty()) {
      size += com.google.protobuf.CodedOutputStream.computeStringSize(2, label_);
    }
    for (int i = 0; i < entries_.size(); i++) {
      // Every entry is counted, even an empty one, each with its own tag.
      size += com.google.protobuf.CodedOutputStream.computeBytesSize(3, entries_.get(i));
    }
    memoizedSerializedSize = size;
    return size;
  }

  @Override
  public void writeTo(com.google.protobuf.CodedOutputStream codedOutput) throws IOException {
    if (priority_ != 0) {
      codedOutput.writeInt32(1, priority_);
    }
    if (!label_.isEmpty()) {
      codedOutput.writeString(2, label_);
    }
    for (int i = 0; i < entries_.size(); i++) {
      codedOutput.writeBytes(3, entries_.get(i));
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
        TaskMessage other = (TaskMessage) arg1;
        priority_ = visitor.visitInt(priority_ != 0, priority_,
          other.priority_ != 0, other.priority_);
        label_ = visitor.visitString(!label_.isEmpty(), label_,
          !other.label_.isEmpty(), other.label_);
        entries_ = visitor.visitList(entries_, other.entries_);
        // The visitor appends the other message's entries; presence bits are OR-ed in only for a
        // real merge, not for other visitors.
        if (visitor == GeneratedMessageLite.MergeFromVisitor.INSTANCE) {
          this.bitField0 |= other.bitField0;
        }
        return this;
      case MERGE_FROM_STREAM:
        // read the fields from the input stream until its end
        com.google.protobuf.CodedInputStream input = (com.google.protobuf.CodedInputStream) arg0;
        ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite) arg1;
        boolean done = false;
        while (!done) {
          try {
            int tag = input.readTag();
            switch (tag) {
              case 0:
                done = true;
                break;
              // Tags are (field << 3) | wire type: 8 is field 1 as a varint, while 18 and 26 are
              // fields 2 and 3, both length-delimited.
              case 8: {
                priority_ = input.readInt32();
                break;
              }
              case 18: {
                // Bytes that are not valid UTF-8 raise an exception, so a damaged label is never
                // stored.
                String s = input.readStringRequireUtf8();

                label_ = s;
                break;
              }
              case 26: {
                // The list may still be the shared empty one or a frozen list, so it is copied
                // before the first add; later adds reuse the copy.
                if (!entries_.isModifiable()) {
                  entries_ = GeneratedMessageLite.mutableCopy(entries_);
                }
                entries_.add(
                  input.readBytes());
                break;
              }
              default: {
                if (!input.skipField(tag)) {
                  done = true;
                }
                break;
              }
            }
          } catch (InvalidProtocolBufferException e) {
            // Failures leave as unchecked exceptions, with an IOException wrapped in an
            // InvalidProtocolBufferException.
            throw new RuntimeException(e);
          } catch (IOException e) {
            throw new RuntimeException(
              new InvalidProtocolBufferException(e.getMessage()));
          }
        }
        break;
      case MAKE_IMMUTABLE:
        // make the repeated field immutable
        entries_.makeImmutable();
        return null;
      case NEW_MUTABLE_INSTANCE:
        return new TaskMessage();
      case NEW_BUILDER:
        return new TaskBuilder();
      case GET_DEFAULT_INSTANCE:
        break;
      case GET_PARSER:
        if (PARSER == null) {
          synchronized (TaskMessage.class) {
            // Double-checked locking on the volatile field builds a single parser that all threads
            // share.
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
    return DEFAULT_INSTANCE;
  }

  public static final class TaskBuilder extends GeneratedMessageLite.Builder<TaskMessage, TaskMessage.TaskBuilder>
    implements MessageLiteOrBuilder {
    public TaskBuilder() {
      super(TaskMessage.DEFAULT_INSTANCE);
    }
  }
}

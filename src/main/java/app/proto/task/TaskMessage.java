package app.proto.task;

import b.d.g.a0;
import b.d.g.k;
import b.d.g.m;
import b.d.g.p;
import b.d.g.q;
import b.d.g.x;
import b.d.g.z;

import java.io.IOException;

public final class TaskMessage extends m<TaskMessage, TaskMessage.TaskBuilder>
  implements x {

  public static final TaskMessage DEFAULT_INSTANCE;
  public static volatile z<TaskMessage> PARSER;
  public int bitField0;
  public int priority_;
  public String label_ = "";
  public p.c_2<b.d.g.d_2> entries_ =
    (p.c_2<b.d.g.d_2>) (p.c_2) a0.d;

  static {
    DEFAULT_INSTANCE = new TaskMessage();
    DEFAULT_INSTANCE.o();
  }

  @Override
  public int b() {
    int size = this.d_4;
    if (size != -1) return size;

    size = 0;
    if (priority_ != 0) {
      size += b.d.g.i.o(1, priority_);
    }
    if (!label_.isEmpty()) {
      size += b.d.g.i.y(2, label_);
    }
    for (int i = 0; i < entries_.size(); i++) {
      size += b.d.g.i.t(3, entries_.get(i));
    }
    d_4 = size;
    return size;
  }

  @Override
  public void h(b.d.g.i codedOutput) throws IOException {
    if (priority_ != 0) {
      com.ralladex.homeless.R(1, priority_);
    }
    if (!label_.isEmpty()) {
      codedOutput.V(2, label_);
    }
    for (int i = 0; i < entries_.size(); i++) {
      codedOutput.T(3, entries_.get(i));
    }
  }

  @Override
  public final Object k(m.i method, Object arg0, Object arg1) {
    switch (method.ordinal()) {
      case 0:
        return DEFAULT_INSTANCE;
      case 1:
        // merge the fields that are set in another message
        m.j visitor = (m.j) arg0;
        TaskMessage other = (TaskMessage) arg1;
        priority_ = visitor.q(priority_ != 0, priority_,
          other.priority_ != 0, other.priority_);
        label_ = visitor.c(!label_.isEmpty(), label_,
          !other.label_.isEmpty(), other.label_);
        entries_ = visitor.k(entries_, other.entries_);
        if (visitor == m.h_2.a) {
          this.bitField0 |= other.bitField0;
        }
        return this;
      case 2:
        // read the fields from the input stream until its end
        b.d.g.h_2 input = (b.d.g.h_2) arg0;
        k extensionRegistry = (k) arg1;
        boolean done = false;
        while (!done) {
          try {
            int tag = input.r();
            switch (tag) {
              case 0:
                done = true;
                break;
              case 8: {
                priority_ = input.m();
                break;
              }
              case 18: {
                String s = input.q();

                label_ = s;
                break;
              }
              case 26: {
                if (!((b.d.g.c_2) entries_).b_4) {
                  entries_ = m.q(entries_);
                }
                entries_.add(
                  input.h(b.d.g.d_2.g.i(),
                    extensionRegistry));
                break;
              }
              default: {
                if (!input.u(tag)) {
                  done = true;
                }
                break;
              }
            }
          } catch (q e) {
            throw new RuntimeException(e);
          } catch (IOException e) {
            throw new RuntimeException(
              new q(e.getMessage()));
          }
        }
        break;
      case 3:
        // make the repeated field immutable
        ((b.d.g.c_2) entries_).b_4 = false;
        return null;
      case 4:
        return new TaskMessage();
      case 5:
        return new TaskBuilder();
      case 6:
        break;
      case 7:
        if (PARSER == null) {
          synchronized (TaskMessage.class) {
            if (PARSER == null) {
              PARSER = new m.c_2<>(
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

  public static final class TaskBuilder extends m.b_2<TaskMessage, TaskMessage.TaskBuilder>
    implements x {
    public TaskBuilder() {
      super(TaskMessage.DEFAULT_INSTANCE);
    }
  }
}

package app.proto.geo;

import b.d.g.k;
import b.d.g.m;
import b.d.g.q;
import b.d.g.x;
import b.d.g.z;

import java.io.IOException;

public final class Coordinates extends m<Coordinates, Coordinates.CoordinatesBuilder>
  implements x {

  public static final Coordinates DEFAULT_INSTANCE;
  public static volatile z<Coordinates> PARSER;
  public double latitude_;
  public double longitude_;

  static {
    DEFAULT_INSTANCE = new Coordinates();
    DEFAULT_INSTANCE.o();
  }

  @Override
  public int b() {
    int size = this.d_4;
    if (size != -1) return size;

    size = 0;
    if (latitude_ != 0.0D) {
      size += b.d.g.i.g(1, latitude_);
    }

    if (longitude_ != 0.0D) {
      size += b.d.g.i.g(2, longitude_);
    }
    d_4 = size;
    return size;
  }

  @Override
  public void h(b.d.g.i codedOutput) throws IOException {
    if (latitude_ != 0.0D) {
      codedOutput.M(1, latitude_);
    }
    if (longitude_ != 0.0D) {
      codedOutput.M(2, longitude_);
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
        Coordinates other = (Coordinates) arg1;
        latitude_ = visitor.o(latitude_ != 0.0D, latitude_,
          other.latitude_ != 0.0D, other.latitude_);
        longitude_ = visitor.o(longitude_ != 0.0D, longitude_,
          other.longitude_ != 0.0D, other.longitude_);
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
              case 9: {
                latitude_ = input.g();
                break;
              }
              case 17: {
                this.longitude_ = input.g();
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
        return null;
      case 4:
        return new Coordinates();
      case 5:
        return new CoordinatesBuilder();
      case 6:
        break;
      case 7:
        if (PARSER == null) {
          synchronized (Coordinates.class) {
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

  public static final class CoordinatesBuilder
    extends m.b_2<Coordinates, CoordinatesBuilder>
    implements x {
    public CoordinatesBuilder() {
      super(Coordinates.DEFAULT_INSTANCE);
    }
  }
}

package app.ids;

/**
 * Callers inline these compile-time constants, so recompile them after any change.
 */
public abstract class ResourceIds {
  // Android resource identifier (0x7F080060)
  public static final int resourceId = 2131230816;
}

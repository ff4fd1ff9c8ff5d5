// Stands for butterknife.internal.DebouncingOnClickListener under its short obfuscated name
// (callers override doClick).
package butterknife.internal;

public abstract class b extends DebouncingOnClickListener {
}

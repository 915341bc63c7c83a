// Stand-in for the host platform's control style metadata.
package kd.bos.metadata.form;

public class Style {
}

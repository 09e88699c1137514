// Stand-in for the host platform.
package kd.hr.hbp.business.util;

public @interface ExcludeFromJacocoGeneratedReport {
}

package kd.hr.hrptmc.common.constant.anobj;

/**
 * 分析对象常量
 */
public interface AnalyseObjectConstants {
}

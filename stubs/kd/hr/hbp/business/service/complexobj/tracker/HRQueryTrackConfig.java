// Stand-in for the host platform: what query tracking reads for one report and user.
package kd.hr.hbp.business.service.complexobj.tracker;

import java.util.Date;

public class HRQueryTrackConfig {
	private String bizDataId;
	private String userId;
	private Date beginDate;
	private Date endDate;
	private String logEntity;

	public String getBizDataId() {
		return bizDataId;
	}

	public void setBizDataId(String bizDataId) {
		this.bizDataId = bizDataId;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public Date getBeginDate() {
		return beginDate;
	}

	public void setBeginDate(Date beginDate) {
		this.beginDate = beginDate;
	}

	public Date getEndDate() {
		return endDate;
	}

	public void setEndDate(Date endDate) {
		this.endDate = endDate;
	}

	public String getLogEntity() {
		return logEntity;
	}

	public void setLogEntity(String logEntity) {
		this.logEntity = logEntity;
	}
}

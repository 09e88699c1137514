// Stand-in for the host platform: the base of the operation plug-ins.
package kd.hr.hbp.opplugin.web;

import kd.bos.entity.plugin.AddValidatorsEventArgs;
import kd.bos.entity.plugin.args.AfterOperationArgs;
import kd.bos.entity.plugin.args.BeginOperationTransactionArgs;

public class HRDataBaseOp {
	public void onAddValidators(AddValidatorsEventArgs args) {
	}

	public void beginOperationTransaction(BeginOperationTransactionArgs args) {
	}

	public void afterExecuteOperationTransaction(AfterOperationArgs args) {
	}
}

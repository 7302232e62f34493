/*
 * Dismisses the loading dialog of the fragment reached through the given TraceLoader, and does
 * nothing if no dialog exists.
 */
package cn.com.prinodex.watch.fragment;

class LoadingDismissRunnable implements Runnable {
      final TraceLoader task;

      LoadingDismissRunnable(TraceLoader task)
      {
        this.task = task;
      }

      @Override
      public void run()
      {
      if(task.fragment.loadingDialog!=null){
      	task.fragment.loadingDialog.dismiss();
      }
      }
}

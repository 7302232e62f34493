package cn.com.prinodex.watch.fragment;

/**
 * Closes the fragment's loading dialog when run; does nothing if none was created.
 */
class MapFragment$30$1 implements Runnable {
      final MapFragment$30 task;

      MapFragment$30$1(MapFragment$30 task)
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

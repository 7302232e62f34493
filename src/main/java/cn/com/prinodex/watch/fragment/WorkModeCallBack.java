/*
 * Acts as an action callback for the map fragment that reads the fragment's work mode and the
 * configured S520 work mode, then reports success.
 */
package cn.com.prinodex.watch.fragment;

import cn.com.prinodex.watch.config.ManbuConfig;

class WorkModeCallBack
  implements BaseFragment.ActionCallBack
{
  final MapFragment fragment;

  WorkModeCallBack(MapFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public boolean call()
  {
    // Always returns true, whatever the work modes hold.
    if ((this.fragment.workMode == 1) && (ManbuConfig.S520WORK_MODE != 1))
    {
      int mode = ManbuConfig.S520WORK_MODE;
    }
    return true;
  }
}

<!-- Stand-in for the forecast page: 49 measured Kp readings, then a forecast. -->
<table width=100%>
<tr><td>00:00 | 2</td><td>00:15 | 2</td><td>00:30 | 1</td><td>00:45 | 1</td></tr>
<tr><td>01:00 | 1</td><td>01:15 | 2</td><td>01:30 | 2</td><td>01:45 | 2</td></tr>
<tr><td>02:00 | 3</td><td>02:15 | 3</td><td>02:30 | 3</td><td>02:45 | 3</td></tr>
<tr><td>03:00 | 4</td><td>03:15 | 4</td><td class=tbl style="background-color:red;color:white;">03:30 | 5</td><td>03:45 | 5</td></tr>
<tr><td>04:00 | 4</td><td>04:15 | 3</td><td>04:30 | 3</td><td>04:45 | 2</td></tr>
<tr><td>05:00 | 2</td><td>05:15 | 2</td><td>05:30 | 2</td><td>05:45 | 3</td></tr>
<tr><td>06:00 | 3</td><td>06:15 | 3</td><td>06:30 | 2</td><td>06:45 | 2</td></tr>
<tr><td>07:00 | 2</td><td>07:15 | 1</td><td>07:30 | 1</td><td>07:45 | 1</td></tr>
<tr><td>08:00 | 2</td><td>08:15 | 2</td><td>08:30 | 2</td><td>08:45 | 2</td></tr>
<tr><td>09:00 | 3</td><td>09:15 | 3</td><td>09:30 | 3</td><td>09:45 | 3</td></tr>
<tr><td>10:00 | 2</td><td>10:15 | 2</td><td>10:30 | 2</td><td>10:45 | 2</td></tr>
<tr><td>11:00 | 2</td><td>11:15 | 2</td><td>11:30 | 2</td><td>11:45 | 3</td></tr>
<tr><td>12:00 | 3</td></tr>
</table><div id=txt>Прогноза за следващите 6 часа</div><table width=100%>
<tr><td>12:15 | 3</td><td class=tbl style="background-color:#c1c1c1;color:#000;">12:30 | 3</td><td>12:45 | 4</td></tr>
<tr><td>13:00 | 4</td><td>13:15 | 5</td><td>13:30 | 5</td><td>13:45 | 4</td></tr>
<tr><td>14:00 | 4</td></tr>
</table>
